/*
 * Runs one round on an 8 by 6 board of randomly valued tiles. startGame resets state and schedules
 * playGame through RefreshHandler. playGame lays out the tiles, then onPlayGame ticks once a
 * second, advancing the target and counting down a timer. Tapping a tile of the target value
 * removes it for 2 points. The round ends when all target counts reach zero (score 100) or time
 * runs out. The end buttons either restart the round or save the score and open a chart.
 */
package com.x25.apps.BrainTrainer.Concentration;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.x25.apps.BrainTrainer.Ads;
import com.x25.apps.BrainTrainer.R;
import com.x25.apps.BrainTrainer.Util.Charts;
import com.x25.apps.BrainTrainer.Util.ScoreManager;
import com.x25.apps.BrainTrainer.Util.SoundManager;
import com.x25.apps.BrainTrainer.Util.Utils;

import java.util.Arrays;
import java.util.Collections;

public class GameActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Read by RefreshHandler: 0 builds the tiles, 1 ticks the game, and any other value (999 at
     * start, 3 after finishGame) makes ticks do nothing.
     */
    private int currentGameState = 999;
    private SoundManager soundManager;
    private RefreshHandler handler;

	private Cell[] cells;
	/**
	 * cellVals[curVal] is the current target: tiles of value cellVals[curVal].value + 1 are to be
	 * tapped, and num counts those left.
	 */
	private CellVal[] cellVals;
	private int curVal,col=6,row=8;
	private boolean isCanTouch = false;
	/**
	 * progress is the countdown in seconds; oldVal is the target index before the latest
	 * setCurVal.
	 */
	private int progress, score = 0, oldVal;

	private Ads ads;
	private LinearLayout board;
	private ProgressBar timeProgress;
	private TextView txtProgress;
	private ImageView targetCell;
	private Button btnLeft,btnRight;

	private int boardWidth,boardHeight;


    private ScoreManager scoreManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.concentration_board);

        handler = new RefreshHandler();
        soundManager = new SoundManager(this);

        board = (LinearLayout) findViewById(R.id.concentrationBoard);
        board.setOnTouchListener(this);        
        
        timeProgress = (ProgressBar) findViewById(R.id.timeProgress);
        txtProgress = (TextView) findViewById(R.id.txtProgress);
        
        targetCell = (ImageView) findViewById(R.id.targetCell);
        
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        
        btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

        scoreManager = new ScoreManager(this);
		
        ads = new Ads(this);
        startGame();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                soundManager.play(SoundManager.BUTTON_START);
                startGame();
                break;
            case R.id.btnRight:
            	soundManager.play(SoundManager.BUTTON_START);
            	// Saved score is capped at 100.
            	scoreManager.addConcentrationScore(Math.min(100, score));
            	
            	Charts charts = new Charts(this);
          		charts.setTitle(getResources().getString(R.string.btnConcentration));
          		charts.setXTitle(getResources().getString(R.string.textChartTimes));
          		charts.setYTitle(getResources().getString(R.string.textChartScore));
          		charts.setTitles(new String[] { getResources().getString(R.string.btnConcentration) });
          		charts.setValues(new double[][] { scoreManager.getConcentrationScore() });
          		startActivity(charts.getIntent());
            	finish();
                break;            
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if (v instanceof Cell){
        		int value = ((Cell)v).getValue();
        		// isCanTouch is false before playGame lays out the tiles and after finishGame, so
        		// such taps, like wrong tiles, only play the error sound.
        		if (isCanTouch && value == cellVals[curVal].value + 1){
        			soundManager.play(SoundManager.BUTTON_OK);   
        			cellVals[curVal].num--;
        			score += 2;
        			((Cell)v).remove();
        		} else {
        			soundManager.play(SoundManager.BUTTON_NO);
        		}
        	}
        }     
        // Every touch is consumed, including touches on the bare board, which is not a Cell and is
        // ignored.
        return true;
    }

    public void startGame() {
    	progress = 5;
    	timeProgress.setMax(progress);
    	currentGameState = 0;
    	curVal = 0;
    	score = 0;
    	btnLeft.setVisibility(Button.GONE);
    	btnRight.setVisibility(Button.GONE);
        ads.getAd().getWb();
        // Since the state is now 0, the delayed message runs playGame.
        handler.sleep(300);
    }

    public void playGame() {
        currentGameState = 1;
        cells = genCells(row * col);
        board.removeAllViews();

     	// Board size is zero before the first layout pass; this runs from a handler message, after
     	// onCreate has returned.
     	boardWidth = board.getWidth();
     	boardHeight = board.getHeight();
     	
     	int width = boardWidth / col;
     	int height = boardHeight / row;
     	// Square tiles use the smaller of column width and row height: a 480x800 board gives width
     	// 80, height 100, size 80.
     	int size = (height>width)?width:height;
        int y = 0;

        int i = 0, x = 0;
     	for (Cell item : cells) {
            // Each row's first tile gets no margins. Tile i in column c = i % col gets left margin
            // c * width (size never exceeds width) and top margin -size. With the board above, i =
            // 7 gives 80 and -80.
            if ((i % col) == 0) {
             	x = 0;
             	y = 0;
            } else {
            	x = (size>width)?size:width;
            	x = ((i % col) * x);
            	y = size * -1;
            }
            
            item.setParams(x, y, size);
            item.setOnTouchListener(this);
        	board.addView(item);
            i++;
    	}
    	board.invalidate();
        isCanTouch = true;

        handler.sleep(0);
    }
    
    public void onPlayGame(){    	
    	oldVal = curVal;
      	// A true result means every target count is zero, a full clear.
      	if (setCurVal()){
       		score = 100;
   			finishGame();
			ads.clear();
			btnRight.setVisibility(Button.VISIBLE);
		}
      	    
      	// Only a new target resets the countdown to 5. Otherwise it falls by one per tick and is
      	// shown before the decrement, so the round ends on the tick that shows 0.
      	if (oldVal != curVal)
    	progress = 5;
        timeProgress.setProgress(progress);
        txtProgress.setText(progress + "");
        if (progress <= 0){
			    finishGame();
			    ads.clear();
			    btnLeft.setVisibility(Button.VISIBLE);
			    btnRight.setVisibility(Button.VISIBLE);
        } else {
        	progress--;
        	handler.sleep(1000);
        }
    }
    
    public void finishGame(){
    	isCanTouch = false;
		currentGameState = 3;
    }

	/**
	 * Scans forward only, so entries before curVal count as done. When the current count is zero,
	 * it moves to the next index with tiles left. It returns true once index 17 is reached with
	 * none left; otherwise it shows the target's image.
	 */
	public boolean setCurVal(){
		if (curVal == 17 && cellVals[curVal].num == 0){
			return true;
		}else{
			if (cellVals[curVal].num == 0){
				for (int i=curVal; i<18; i++){
					curVal = i;
					if (cellVals[curVal].num > 0)
						break;
					if (curVal == 17 && cellVals[curVal].num == 0)
						return true;
				}
			}
			// An entry with value 4 shows the drawable for tile value 5.
			targetCell.setImageResource(getResId(cellVals[curVal].value+1));
			targetCell.setVisibility(ImageView.VISIBLE);
		}

		return false;
	}
	
    private Cell[] genCells(int num) {
    	// Fresh entries with count 0, so an earlier round's counts don't carry over.
    	cellVals = new CellVal[18];
    	for (int k=0; k<18; k++)
    		cellVals[k] = new CellVal(k, 0);
    	
    	Cell[] cells = new Cell[num];
    	for (int i = 1; i <= num; i++) {
    		// The entry created with value val - 1 counts tiles of value val, matching the +1 in
    		// onTouch and setCurVal.
    		int val = Utils.getRandom(1, 18);
    	    cells[i-1] = new Cell(this, val);
    	    cellVals[val-1].num++;
    	}
    	// Arrays.asList writes through, so both arrays shuffle in place: tiles get random
    	// positions and targets a random order, each entry keeping its count.
    	Collections.shuffle(Arrays.asList(cells));
    	Collections.shuffle(Arrays.asList(cellVals));
    	
		return cells;
	}

	/**
	 * Uses the same value-to-drawable mapping as Cell, so the target image matches the tiles to
	 * tap.
	 */
	private int getResId(int value) {		
		int resId = 0;
		switch (value){
			case 1:
				resId = R.drawable.blue;
				break;
			case 2:
				resId = R.drawable.blue_o;
				break;
			case 3:
				resId = R.drawable.gay;
				break;
			case 4:
				resId = R.drawable.gay_o;
				break;
			case 5:
				resId = R.drawable.gray;
				break;
			case 6:
				resId = R.drawable.gray_o;
				break;
			case 7:
				resId = R.drawable.green;
				break;
			case 8:
				resId = R.drawable.green_o;
				break;
			case 9:
				resId = R.drawable.orange;
				break;
			case 10:
				resId = R.drawable.orange_o;
				break;
			case 11:
				resId = R.drawable.purple;
				break;
			case 12:
				resId = R.drawable.purple_o;
				break;
			case 13:
				resId = R.drawable.red;
				break;
			case 14:
				resId = R.drawable.red_o;
				break;
			case 15:
				resId = R.drawable.violet;
				break;
			case 16:
				resId = R.drawable.violet_o;
				break;
			case 17:
				resId = R.drawable.yellow;
				break;
			case 18:
				resId = R.drawable.yellow_o;
				break;
		}
		return resId;
	}

    @Override
    public void onPause() {
        super.onPause();
        soundManager.stopBgSound();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        soundManager.playBgSound();
        
		MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after finishGame fall through both branches, which ends the tick
            // loop.
            if (currentGameState == 0) {
                playGame();
            } else if (currentGameState == 1) {
            	onPlayGame();
            }
        }

        public void sleep(long delayMillis) {
            // Dropping any pending tick keeps at most one queued, so two timers never run at once.
            removeMessages(0);
            Message msg = obtainMessage(0);
            sendMessageDelayed(msg, delayMillis);
        }
    }
}
