/*
 * Runs a tap-in-order game: numbered balls bounce around a BoardView, and the player must tap them
 * from lowest value to highest, losing one point from a starting 100 for each wrong tap.
 * currentGameState steers a single RefreshHandler message. At 0 the three-second cooldown is
 * showing and the next tick calls playGame. At 1 each tick calls moveBalls, which schedules the
 * next tick 300 ms later. Clearing a board calls nextLevel, which adds a ball; after the 12-ball
 * board the score is saved and the start button opens a chart of past scores. The activity is also
 * a Runnable that shakes the start button every five seconds while it waits.
 */
package com.x25.apps.BrainTrainer.Accurcy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class AccurcyActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, Runnable {

	/**
	 * 999 is only the starting value; startGame sets 0, playGame sets 1 and finishGame sets 3, and
	 * only 0, 1 and 3 are checked.
	 */
	private int currentGameState = 999;

	private RefreshHandler handler;
	private SoundManager soundManager;
	private Button btnStart;
	private BoardView board;
	private Animation animation;
	private TextView txtHowTo;
	private ImageView cooldown;
	private AnimationDrawable cooldownAnimation;
	private ScoreManager scoreManager;
	private Cell[] cells;

	/**
	 * Number of balls on the next board; it grows by one per cleared level, and passing maxBalls
	 * ends the game, so boards of 3 through 12 balls are played.
	 */
	private int balls = 3;
	private int maxBalls = 12;
	private int radius = 35;
	/**
	 * Upper bound passed to Utils.getRandom for each ball's speed; genCells adds one to the pick.
	 */
	private int speed = 4;
	private int boardWidth;
	private int boardHeight;

	/**
	 * Starts at 100 and loses one point per wrong tap across all levels; nothing here resets it.
	 */
	private int score = 100;

	private Ads ads;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accurcy);

		handler = new RefreshHandler();
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);

		soundManager = new SoundManager(this);

		btnStart = (Button) findViewById(R.id.btnAccurcyStart);
		btnStart.setOnClickListener(this);

		board = (BoardView) findViewById(R.id.accurcyBoard);
		board.setOnTouchListener(this);

		txtHowTo = (TextView) findViewById(R.id.textAccurcyHowto);
		scoreManager = new ScoreManager(this);

		ads = new Ads(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAccurcyStart:
			txtHowTo.setVisibility(View.GONE);
			soundManager.play(SoundManager.BUTTON_START);
			startGame();
			break;
		}
	}

	/**
	 * Acts only on ACTION_DOWN; returning true for every event consumes the touch stream on the
	 * board.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Taps on a cleared board, between levels or after the game, are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN && cells != null && isAnyBallVisible()) {
			float x = event.getX();
			float y = event.getY();

			// Only the first visible ball under the finger, in array order, is judged, so one tap
			// on overlapping balls gives one result.
			for (int i = 0; i < cells.length; i++)
				if (cells[i].isVisible() && cells[i].contains(x, y)) {
					if (isCorrectBall(cells[i])) {
						cells[i].setVisible(false);
						soundManager.play(SoundManager.BUTTON_OK);
					} else {
						soundManager.play(SoundManager.BUTTON_NO);
						score--;
					}
					break;
				}

			// The level ends only when every ball has been cleared.
			if (!isAnyBallVisible())
				nextLevel();

			board.setCells(cells);
			board.invalidate();
		}
		return true;
	}

	private boolean isCorrectBall(Cell cell) {

		for (int i = 0; i < cells.length; i++) {
			// A tapped ball is correct only when no visible ball has a smaller value; e.g. with
			// visible values -5, 12 and 40, only -5 passes. genCells keeps values unique, so ties
			// cannot occur.
			if (cells[i].isVisible() && cells[i].getValue() < cell.getValue()) {
				return false;
			}
		}

		return true;
	}

	private boolean isAnyBallVisible() {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].isVisible())
				return true;
		}

		return false;
	}

	/**
	 * Doubles as the summary action: once finishGame has set state 3, the button opens the score
	 * chart and closes this activity instead of starting a round.
	 */
	public void startGame() {
		if (currentGameState == 3) {
			Charts charts = new Charts(this);
			charts.setTitle(getResources().getString(R.string.btnAccuracy));
			charts.setXTitle(getResources().getString(R.string.textChartTimes));
			charts.setYTitle(getResources().getString(R.string.textChartScore));
			charts.setTitles(new String[] { getResources().getString(
					R.string.btnAccuracy) });
			charts.setValues(new double[][] { scoreManager.getAccurcyScore() });
			startActivity(charts.getIntent());

			this.finish();
			return;
		}

		ads.getAd().getWb();

		btnStart.setEnabled(false);
		// Stops the button-shake loop before the 3000 ms cooldown; because state is 0, that
		// message then calls playGame.
		handler.removeCallbacks(this);
		currentGameState = 0;
		showCooldown();
		handler.sleep(3000);

	}

	/**
	 * Builds the board for the current ball count and starts the move loop, which moveBalls keeps
	 * going while state stays 1.
	 */
	public void playGame() {
		closeCooldown();
		currentGameState = 1;

		cells = genCells();
		board.setCells(cells);
		board.invalidate();
		handler.sleep(300);
	}

	/**
	 * Runs once the last ball is cleared: re-enables the button as a next-level prompt and starts
	 * its shake after one second. State stays 1, so move ticks continue with no visible ball until
	 * startGame.
	 */
	public void nextLevel() {

		ads.clear();

		btnStart.setText(R.string.btnNextLevel);
		btnStart.setEnabled(true);
		handler.postDelayed(this, 1000);
		balls++;

		// After the 12-ball board, balls becomes 13, so finishGame turns the prompt into the
		// summary button.
		if (balls > maxBalls)
			finishGame();
	}

	public void moveBalls() {
		boardWidth = board.getWidth();
		boardHeight = board.getHeight();

		for (int i = 0; i < cells.length; i++) {
			if (cells[i].isVisible()) {
				cells[i].move(boardWidth, boardHeight);
			}
		}

		board.setCells(cells);
		board.invalidate();
		handler.sleep(300);
	}

	public void finishGame() {
		ads.clear();
		currentGameState = 3;

		btnStart.setEnabled(true);
		btnStart.setText(R.string.btnSummary);
		scoreManager.addAccurcyScore(score);
		// Removes the shake already posted by nextLevel so that only one shake loop runs.
		handler.removeCallbacks(this);
		handler.postDelayed(this, 1000);
	}

	public void showCooldown() {
		// Clears the previous board's child views so that only the cooldown image remains.
		board.removeAllViews();

		cooldown = new ImageView(this);
		cooldown.setImageResource(R.drawable.cooldown);

		boardWidth = board.getWidth();
		boardHeight = board.getHeight();

		int cooldownWidth = Utils.dipToPx(this, 200);
		int cooldownHeight = Utils.dipToPx(this, 200);

		LinearLayout.LayoutParams coolLp = new LinearLayout.LayoutParams(
				cooldownWidth, cooldownHeight);
		// Centres the image with top and left margins; e.g. a 480 x 600 board and a 300 px image
		// give margins of 90 and 150.
		coolLp.setMargins((boardWidth - cooldownWidth) / 2,
				(boardHeight - cooldownHeight) / 2, 0, 0);
		cooldown.setLayoutParams(coolLp);

		board.addView(cooldown);

		// The cooldown drawable must be an animation-list resource for this cast to succeed.
		cooldownAnimation = (AnimationDrawable) cooldown.getDrawable();
		cooldownAnimation.start();
	}

	/**
	 * Needs showCooldown to have run first, since it uses the view and animation that method
	 * created.
	 */
	public void closeCooldown() {
		cooldown.setVisibility(View.GONE);
		cooldownAnimation.stop();
		board.removeView(cooldown);
	}

	private Cell[] genCells() {
		Cell[] cells = new Cell[balls];
		boardWidth = board.getWidth();
		boardHeight = board.getHeight();

		// Rejection sampling: i advances only when a candidate passes, so the loop keeps retrying
		// until all cells are placed.
		for (int i = 0; i < balls;) {
			// random point
			int x = Utils.getRandom(0, boardWidth - radius * 2);
			int y = Utils.getRandom(0, boardHeight - radius * 2);

			Cell cell = new Cell(x + radius, y + radius, radius,
					Utils.getRandom(0, speed) + 1);
			cell.setValue(Utils.getRandom(-99, 99));

			// check ball which inbound with other balls
			boolean addSuccess = true;
			// Rejects a repeated value, which isCorrectBall relies on, or a candidate whose centre
			// lies within 2 * radius of an earlier centre (squared distance < 4r²).
			if (i > 0) {
				for (int k = 0; k < i; k++) {
					// value cant be same, position cant be circly
					if (cell.getValue() == cells[k].getValue()
							|| (cells[k].x - cell.x) * (cells[k].x - cell.x)
									+ (cells[k].y - cell.y) * (cells[k].y - cell.y) < radius
									* radius * 4) {
						addSuccess = false;
						break;
					}
				}
			}

			// add to list
			if (addSuccess) {
				// The colour index is |value| mod 9, e.g. -23 gives 5; balls with the same index
				// share one bitmap in the board, scaled to the ball's diameter.
				cell.color = Math.abs(cell.getValue()) % 9;
				Bitmap bitmapSrc = BitmapFactory.decodeResource(getResources(),
						getResourceByIndex(cell.color));
				Bitmap bitmapFit = Bitmap.createScaledBitmap(bitmapSrc,
						cell.radius * 2, cell.radius * 2, true);
				board.installBitmap(cell.color, bitmapFit);

				cells[i] = cell;
				i++;
			}
		}

		return cells;
	}

	/**
	 * Maps colour index 0 to 8 to a drawable; any other index keeps the default set before the
	 * switch.
	 */
	public static int getResourceByIndex(int index) {
		int resId = R.drawable.green;
		switch (index) {
		case 0:
			resId = R.drawable.blue;
			break;
		case 1:
			resId = R.drawable.gay;
			break;
		case 2:
			resId = R.drawable.gray;
			break;
		case 3:
			resId = R.drawable.green;
			break;
		case 4:
			resId = R.drawable.orange;
			break;
		case 5:
			resId = R.drawable.purple;
			break;
		case 6:
			resId = R.drawable.red;
			break;
		case 7:
			resId = R.drawable.violet;
			break;
		case 8:
			resId = R.drawable.yellow;
			break;
		}
		return resId;
	}

	/**
	 * One message with what 0 drives both the end of the cooldown and the movement loop; the game
	 * state decides which one runs.
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (currentGameState == 0)
				playGame();
			else if (currentGameState == 1) {
				moveBalls();
			}
		}

		public void sleep(long delayMillis) {
			// Removing pending messages first keeps at most one tick queued, so repeated calls
			// never speed up the loop.
			this.removeMessages(0);
			Message msg = obtainMessage(0);
			sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * Reposts itself every 5000 ms, so the shake repeats until removeCallbacks stops it.
	 */
	public void run() {
		// shake the button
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

		// Restarts the shake only while the button waits for a press, because onPause removed it.
		if (btnStart.isEnabled()) {
			// repeat impressing button
			handler.removeCallbacks(this);
			handler.post(this);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shake runnable and any pending ticks so that nothing fires on the destroyed
		// views.
		handler.removeCallbacksAndMessages(null);
	}
}
