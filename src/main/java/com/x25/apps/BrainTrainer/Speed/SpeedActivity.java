/*
 * Runs a 60-second reaction game in which one cell of a 4x6 grid is highlighted at a time and
 * tapping it scores a point. After the start button's countdown, RefreshHandler moves through
 * currentGameState: state 0 builds the grid, and state 1 runs two message chains. Message 0 moves
 * the highlight every 650 ms through playGame, and message 1 ticks the clock once per second
 * through timeCooldown. Once finishGame sets state 3, the handler ignores both chains, and the
 * button then opens a score chart.
 */
package com.x25.apps.BrainTrainer.Speed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SpeedActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, Runnable {

	// 0: cooldown, 1: playing, 3: finished, 999: not started
	private int currentGameState = 999;

	private Button btnStart;

	private LinearLayout board, speedInfo, speedBtnBoard;

	private Cell[] cells;

	private Animation animation;

	private SoundManager soundManager;

	private AnimationDrawable cooldownAnimation;

	private ImageView cooldown;

	private RefreshHandler handler;

	private int boardWidth, boardHeight;

	private ScoreManager scoreManager;

	private TextView txtHowTo, speedScore, speedTime;

	private Ads ads;

	/**
	 * Grid size: col * row = 24 cells.
	 */
	private int col = 4, row = 6;

	/**
	 * time is the remaining seconds; the game ends once it reaches 0.
	 */
	private int score, time = 60;

	private boolean isCanTouch = false;

	/**
	 * The currently highlighted cell; it is null until the first highlight.
	 */
	private Cell curCell;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed);

		score = 0;
		handler = new RefreshHandler();
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		soundManager = new SoundManager(this);

		btnStart = (Button) findViewById(R.id.btnSpeedStart);
		btnStart.setOnClickListener(this);

		board = (LinearLayout) findViewById(R.id.speedBoard);
		board.setOnTouchListener(this);

		speedInfo = (LinearLayout) findViewById(R.id.speedInfo);
		speedBtnBoard = (LinearLayout) findViewById(R.id.speedBtnBoard);

		txtHowTo = (TextView) findViewById(R.id.textSpeedHowto);
		speedScore = (TextView) findViewById(R.id.speedScore);
		speedTime = (TextView) findViewById(R.id.speedTime);

		scoreManager = new ScoreManager(this);

		ads = new Ads(this);
	}

	private void setScoreShow() {
		speedScore.setText(getResources().getString(R.string.textScore) + " "
				+ score);
	}

	private void setTimeShow() {
		speedTime.setText(getResources().getString(R.string.textTime) + " "
				+ time);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSpeedStart:
			txtHowTo.setVisibility(View.GONE);
			soundManager.play(SoundManager.BUTTON_START);
			startGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Scores at most one point per highlight: a hit clears isCanTouch until playGame highlights
	 * the next cell. A wrong cell only plays a sound.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		if (!(v instanceof Cell)) {
			return true;
		}
		if (isCanTouch) {
			if (v == curCell) {
				soundManager.play(SoundManager.BUTTON_OK);
				score++;
				isCanTouch = false;
			} else {
				soundManager.play(SoundManager.BUTTON_NO);
			}
		}
		return true;
	}

	/**
	 * In state 3 this shows the stored speed scores and closes the activity. Otherwise it shows a
	 * countdown and queues the state-0 message for 3 seconds later.
	 */
	public void startGame() {
		if (currentGameState == 3) {
			Charts charts = new Charts(this);
			charts.setTitle(getResources().getString(R.string.btnSpeed));
			charts.setXTitle(getResources()
					.getString(R.string.textChartTimes));
			charts.setYTitle(getResources().getString(R.string.textChartScore));
			charts.setTitles(new String[] { getResources().getString(
					R.string.btnSpeed) });
			charts.setValues(new double[][] { scoreManager.getSpeedScore() });
			startActivity(charts.getIntent());

			finish();
		} else {
			ads.getAd().getWb();
			btnStart.setEnabled(false);
			handler.removeCallbacks(this);
			currentGameState = 0;
			showCooldown();
			handler.sleep(3000);
		}
	}

	/**
	 * Builds the grid once the board has been measured, then queues the first message 0 one second
	 * later.
	 */
	public void initGame() {
		closeCooldown();

		speedBtnBoard.setVisibility(View.GONE);
		speedInfo.setVisibility(View.VISIBLE);

		currentGameState = 1;

		cells = genCells(col * row);

		board.removeAllViews();
		int cellIndex = 0;
		boardWidth = board.getWidth();
		boardHeight = board.getHeight();
		int w = boardWidth / col;
		// Example: with a board 800px high and 48dp equal to 48px, (800 - 48) / 6 = 125, and 125 -
		// 6 + 2 = 121px per cell.
		int h = (boardHeight - Utils.dipToPx(this, 48)) / row - row + 2;

		for (Cell cell : cells) {
			int x = 0, y = 0;
			// cellIndex % col is the column. Every col-th cell (0, 4, 8, ...) gets x=0,y=0, and the
			// rest get x = column * w and y = 1 - h.
			if (cellIndex % col == 0) {
				x = 0;
				y = 0;
			} else {
				x = cellIndex % col * w;
				y = h * -1 + 1;
			}

			cell.setParams(x, y, w, h);
			cell.setOnTouchListener(this);
			board.addView(cell);
			cellIndex++;
		}

		// This first message 0 arrives with time still at 60, so the handler also starts the
		// clock.
		handler.sleep(1000);
	}

	/**
	 * Clears the old highlight before choosing a new cell at random; the same cell can be chosen
	 * twice in a row.
	 */
	public void playGame() {
		setScoreShow();
		setTimeShow();

		isCanTouch = true;
		if (curCell != null) {
			curCell.reset();
		}
		int rand = Utils.getRandom(0, cells.length - 1);
		curCell = cells[rand];
		curCell.highLight();

		// The score and time labels refresh only here, every 650 ms.
		handler.sleep(650);
	}

	/**
	 * At time 0 it finishes the game but still decrements time and sends one more tick, which the
	 * handler ignores in state 3.
	 */
	public void timeCooldown() {
		if (time <= 0)
			finishGame();
		time--;
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	public void finishGame() {
		ads.clear();

		isCanTouch = false;
		currentGameState = 3;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				speedBtnBoard.getMeasuredWidth(),
				speedBtnBoard.getMeasuredHeight());
		// Pulls the button bar up by its own measured height so that it overlaps the space above
		// it.
		lp.setMargins(0, -speedBtnBoard.getMeasuredHeight(), 0, 0);
		speedBtnBoard.setLayoutParams(lp);
		speedBtnBoard.setVisibility(View.VISIBLE);
		btnStart.setEnabled(true);
		btnStart.setText(R.string.btnSummary);

		// Unlike the memory game, the speed score is stored without a cap.
		scoreManager.addSpeedScore(score);

		handler.postDelayed(this, 1000);
	}

	/**
	 * Centers a 200dp countdown image inside the board by using margins.
	 */
	public void showCooldown() {
		board.removeAllViews();
		cooldown = new ImageView(this);
		cooldown.setImageResource(R.drawable.cooldown);
		boardWidth = board.getWidth();
		boardHeight = board.getHeight();
		int size = Utils.dipToPx(this, 200);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.setMargins((boardWidth - size) / 2, (boardHeight - size) / 2, 0, 0);
		cooldown.setLayoutParams(lp);
		board.addView(cooldown);
		cooldownAnimation = (AnimationDrawable) cooldown.getDrawable();
		cooldownAnimation.start();
	}

	public void closeCooldown() {
		cooldown.setVisibility(View.GONE);
		cooldownAnimation.stop();
		board.removeView(cooldown);
	}

	/**
	 * All cells are identical here, so the shuffle does not change the game.
	 */
	private Cell[] genCells(int n) {
		Cell[] newCells = new Cell[n];
		for (int i = 1; i <= n; i++)
			newCells[i - 1] = new Cell(this);

		Collections.shuffle(Arrays.asList(newCells));

		return newCells;
	}

	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (currentGameState == 0) {
				initGame();
			} else if (currentGameState == 1) {
				// what == 1 is the one-second clock tick, anything else moves the highlight
				if (msg.what != 1)
					playGame();
				// time equals 60 only before the first tick, so this starts the one-second clock
				// exactly once.
				if (time == 60 || msg.what == 1)
					timeCooldown();
			}
		}

		/**
		 * Replaces any pending message 0 and leaves the message-1 clock ticks untouched.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			Message msg = obtainMessage(0);
			sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * Shakes the start button every 5 seconds while it waits to be pressed.
	 */
	public void run() {
		btnStart.startAnimation(animation);
		handler.postDelayed(this, 5000);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(this);
		soundManager.stopBgSound();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		soundManager.playBgSound();
		if (btnStart.isEnabled()) {
			handler.removeCallbacks(this);
			handler.post(this);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes all pending callbacks and messages, which stops both the highlight
		// chain and the clock after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

}
