/*
 * Runs a sequence-memory game in which numbered cells appear at random positions, are masked after
 * a pause, and must then be tapped in ascending order. Pressing the start button shows a
 * countdown, and RefreshHandler then drives the rounds through currentGameState: state 0 lays out
 * the cells, and state 1 masks them 1.5 seconds later. onTouch checks each tap against curVal and
 * leads to nextLevel, replayGame or finishGame. After the game ends, pressing the button once more
 * opens a score chart and closes the activity.
 */
package com.x25.apps.BrainTrainer.Memory;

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

/**
 * Memory game: cells numbered 1..balls are shown, then masked, then must be tapped in ascending
 * order. Levels start at 3 cells and grow to maxBalls.
 */
public class MemoryActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Runnable {

	// 0: cooldown, 1: showing cells, 2: masked, 3: finished, 999: not started
	private int currentGameState = 999;

	private Button btnStart;

	private LinearLayout board;

	/**
	 * Holds the cells of the current round in shuffled order, so a cell's position in the array
	 * says nothing about its value; the length equals balls when the array is built.
	 */
	private Cell[] cells;

	private Animation animation;

	private SoundManager soundManager;

	private AnimationDrawable cooldownAnimation;

	private ImageView cooldown;

	private RefreshHandler handler;

	/**
	 * tileSize is 50dp converted to pixels and serves as the spacing unit when cells are placed.
	 */
	private int boardWidth, boardHeight, tileSize;

	private ScoreManager scoreManager;

	private TextView txtHowTo;

	private Ads ads;

	/**
	 * attemptsLeft counts wrong taps still allowed; reaching 0 ends the game.
	 */
	private int score, attemptsLeft = 3;

	/**
	 * balls is the number of cells in the current level, and curVal is the highest value tapped
	 * correctly so far in this round.
	 */
	private int balls = 3, maxBalls = 9, curVal = 0;

	/**
	 * True only between mask() and the next wrong tap or level change, so taps made while the
	 * numbers are visible are ignored.
	 */
	private boolean isCanTouch = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory);

		score = 0;
		tileSize = Utils.dipToPx(this, 50);
		handler = new RefreshHandler();
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		soundManager = new SoundManager(this);

		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnStart.setText(btnStart.getText() + "(Attempts left:" + attemptsLeft
				+ ")");

		board = (LinearLayout) findViewById(R.id.board);
		board.setOnTouchListener(this);

		txtHowTo = (TextView) findViewById(R.id.textMemoryHowto);

		scoreManager = new ScoreManager(this);

		ads = new Ads(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStart:
			txtHowTo.setVisibility(View.GONE);
			soundManager.play(SoundManager.BUTTON_START);
			startGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Every event is consumed (returns true); only an ACTION_DOWN on a Cell is scored.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		if (!(v instanceof Cell)) {
			return true;
		}

		int value = ((Cell) v).getValue();

		// Also ignores taps on cells that were already tapped correctly, so a repeat tap costs
		// nothing.
		if (!isCanTouch || value <= curVal) {
			return true;
		}

		((Cell) v).unmask();
		// Any value other than curVal + 1 is a mistake: all cells are revealed and one attempt is
		// used.
		if (value != curVal + 1) {
			soundManager.play(SoundManager.BUTTON_NO);
			for (Cell c : cells)
				c.unmask();
			attemptsLeft--;

			if (attemptsLeft > 0) {
				replayGame();
				return true;
			}

			finishGame();
			return true;
		}

		soundManager.play(SoundManager.BUTTON_OK);
		curVal++;
		// During the last level (9 cells) each correct tap adds 2 more points.
		if (balls == maxBalls)
			score += 2;
		// The round is complete when every value from 1 to cells.length has been tapped.
		if (curVal == cells.length) {
			nextLevel();
		}

		return true;
	}

	/**
	 * In state 3 the button acts as "summary" and shows the stored memory scores. Otherwise it
	 * starts a round after a 3-second countdown, whose message is handled as state 0.
	 */
	public void startGame() {
		if (currentGameState == 3) {
			Charts charts = new Charts(this);
			charts.setTitle(getResources().getString(R.string.btnMemory));
			charts.setXTitle(getResources()
					.getString(R.string.textChartTimes));
			charts.setYTitle(getResources().getString(R.string.textChartScore));
			charts.setTitles(new String[] { getResources().getString(
					R.string.btnMemory) });
			charts.setValues(new double[][] { scoreManager.getMemoryScore() });
			startActivity(charts.getIntent());

			finish();
		} else {
			ads.getAd().getWb();

			btnStart.setEnabled(false);
			// Stops the repeating button shake that was posted while the button was enabled.
			handler.removeCallbacks(this);
			currentGameState = 0;
			curVal = 0;
			showCooldown();
			handler.sleep(3000);
		}
	}

	/**
	 * Called from the handler in state 0. The board size is read here, after layout, so cells fit
	 * inside the current board.
	 */
	public void playGame() {
		closeCooldown();

		currentGameState = 1;

		cells = genCells(balls);

		board.removeAllViews();
		int cellNumber = 1;
		boardWidth = board.getWidth();
		boardHeight = board.getHeight();

		// Chooses how much of the spare vertical space (maxBalls - balls tiles) goes before the
		// first cell; for example, with 3 balls it lies between 0 and 6.
		int startTileRange = Utils.getRandom(0, maxBalls - balls);

		for (Cell cell : cells) {
			cell.setOnTouchListener(this);
			int x = Utils.getRandom(tileSize, boardWidth - tileSize), y;

			if (cellNumber == 1) {
				// The first cell's vertical value is drawn from between 0 and startTileRange
				// tiles.
				y = Utils.getRandom(0, tileSize * startTileRange);
			} else if (balls == maxBalls)
				y = Utils.getRandom(-10, 0);
			else {
				// The remaining space is split evenly over balls + 1 gaps using integer division.
				// With balls 3 and startTileRange 2, leaveSpace is 4 and 4/4 = 1 tile; with
				// startTileRange 6 it is 0, so y is 0.
				int leaveSpace = maxBalls - balls - startTileRange;
				y = Utils.getRandom(0, leaveSpace / (balls + 1) * tileSize);
			}
			cell.setXY(x, y, tileSize);

			board.addView(cell);

			cellNumber++;
		}

		// Leaves the numbers visible for 1.5 seconds; the state-1 message then calls mask().
		handler.sleep(1500);
	}

	/**
	 * Credits the finished level with balls * 2 points and then raises the cell count. Over the
	 * levels from 3 to 9 cells this adds 84 points.
	 */
	public void nextLevel() {
		ads.clear();

		isCanTouch = false;
		btnStart.setText(R.string.btnNextLevel);
		btnStart.setText(btnStart.getText() + "(Attempts left:" + attemptsLeft
				+ ")");
		btnStart.setEnabled(true);
		handler.postDelayed(this, 1000);

		score += balls * 2;

		balls++;
		if (balls > maxBalls) {
			// Finishing every level without a mistake sets the score to exactly 100.
			if (attemptsLeft == 3)
				score = 100;
			finishGame();
		}
	}

	public void replayGame() {
		ads.clear();

		// The replay penalty is 5 points, but the score never falls below 0.
		score -= Math.min(score, 5);

		isCanTouch = false;
		btnStart.setText(R.string.btnReplay);
		btnStart.setText(btnStart.getText() + "(Attempts left:" + attemptsLeft
				+ ")");
		btnStart.setEnabled(true);
		handler.postDelayed(this, 1000);
	}

	public void mask() {
		currentGameState = 2;
		isCanTouch = true;
		for (Cell cell : cells)
			cell.mask();
	}

	/**
	 * The score is capped at 100 when it is stored: 84 from the levels plus 18 for the last
	 * level's taps gives 102, which is saved as 100.
	 */
	public void finishGame() {
		ads.clear();

		isCanTouch = false;
		currentGameState = 3;
		btnStart.setEnabled(true);
		btnStart.setText(R.string.btnSummary);
		btnStart.setText(btnStart.getText() + "(Attempts left:" + attemptsLeft
				+ ")");

		scoreManager.addMemoryScore(Math.min(100, score));

		// Clears any shake that nextLevel already posted, so only one run loop stays active.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 1000);
	}

	/**
	 * Centers a 200dp countdown image by setting its left and top margins to half of the remaining
	 * board space.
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

	/**
	 * Requires showCooldown to have run first, because it uses the cooldown and cooldownAnimation
	 * it created.
	 */
	public void closeCooldown() {
		cooldown.setVisibility(View.GONE);
		cooldownAnimation.stop();
		board.removeView(cooldown);
	}

	/**
	 * Creates cells valued 1..n. Arrays.asList is backed by newCells, so the shuffle reorders the
	 * array in place.
	 */
	private Cell[] genCells(int n) {
		Cell[] newCells = new Cell[n];
		for (int i = 1; i <= n; i++)
			newCells[i - 1] = new Cell(this, i);

		Collections.shuffle(Arrays.asList(newCells));

		return newCells;
	}

	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (currentGameState == 0) {
				playGame();
			} else if (currentGameState == 1) {
				mask();
			}
		}

		/**
		 * Removes any pending message 0 first, so only one timed step is queued at a time.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			Message msg = obtainMessage(0);
			sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * Shakes the start button every 5 seconds until the callbacks are removed.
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
		// Restarts the shake only when the button is waiting to be pressed.
		if (btnStart.isEnabled()) {
			handler.removeCallbacks(this);
			handler.post(this);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
