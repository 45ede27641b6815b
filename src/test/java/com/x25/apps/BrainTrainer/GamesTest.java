/*
 * Plays each game through its real screens under Robolectric, opening them from the menu's Intents
 * and driving them with clicks, single touch-downs and a main looper whose clock the tests advance
 * by hand. Private board state is read by reflection to know where to tap, and results are checked
 * through button texts, view colours, visibility and the scores ScoreManager stores.
 */
package com.x25.apps.BrainTrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x25.apps.BrainTrainer.Accurcy.AccurcyActivity;
import com.x25.apps.BrainTrainer.Accurcy.BoardView;
import com.x25.apps.BrainTrainer.Concentration.ConcentrationActivity;
import com.x25.apps.BrainTrainer.Concentration.GameActivity;
import com.x25.apps.BrainTrainer.Memory.MemoryActivity;
import com.x25.apps.BrainTrainer.Speed.SpeedActivity;
import com.x25.apps.BrainTrainer.Util.ChartActivity;
import com.x25.apps.BrainTrainer.Util.ScoreManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * A fixed 480×800 dp screen keeps board layouts the same on every run, and native graphics make
 * bitmaps and canvas drawing hold real pixels, which the picture and chart checks compare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {
	/** Opens a screen from the Intent that the tap on a button of the given one starts. */
	private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Passing the started Intent on keeps its extras, which the chart screen needs; setup runs
		// the screen up to resumed and visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T openFromMenu(int button, Class<T> game) {
		return open(Robolectric.buildActivity(MainActivity.class).setup().get(), button, game);
	}

	private static void idle(long millis) {
		// Delayed messages on the main looper run only when its clock is advanced here, so every
		// game timer moves just as far as a test asks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void touch(View v, float x, float y) {
		// Only ACTION_DOWN is sent, at coordinates local to the view; the games answer it without
		// an up event.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void accuracyBallsAreTappedSmallestFirstUntilTheSummary() {
		AccurcyActivity game = openFromMenu(R.id.btnAccuracy, AccurcyActivity.class);
		BoardView board = game.findViewById(R.id.accurcyBoard);
		for (int balls = 3; balls <= 12; balls++) {
			game.findViewById(R.id.btnAccurcyStart).performClick();
			idle(3000);
			com.x25.apps.BrainTrainer.Accurcy.Cell[] cells = ReflectionHelpers.getField(board, "cells");
			assertEquals(balls, cells.length);
			for (int i = 0; i < cells.length; i++)
				for (int k = 0; k < i; k++) {
					int dx = cells[i].x - cells[k].x, dy = cells[i].y - cells[k].y;
					// Squared distance against 4·35² means centres at least 70 px apart, with no
					// square root needed.
					assertTrue("balls overlap", dx * dx + dy * dy >= 4 * 35 * 35);
				}
			// getField returns the board's own array, so it is copied before the sort by value to
			// leave the board's order alone.
			cells = cells.clone();
			Arrays.sort(cells, Comparator.comparingInt(c -> c.getValue()));
			// On the first level only, one out-of-order tap comes first; the run still ends with
			// one stored score of 99.
			if (balls == 3)
				touch(board, cells[1].x, cells[1].y);
			for (com.x25.apps.BrainTrainer.Accurcy.Cell c : cells)
				touch(board, c.x, c.y);
			touch(board, 1, 1); // on the cleared board: no level skipped, no score stored again
			assertEquals(balls < 12 ? "Next level" : "Summary", text(game, R.id.btnAccurcyStart));
		}
		assertArrayEquals(new double[] { 99 }, new ScoreManager(game).getAccurcyScore(), 0);
		open(game, R.id.btnAccurcyStart, ChartActivity.class);
	}

	@Test
	public void memoryCellsShowThenHideAndAWrongTapCostsAnAttempt() {
		MemoryActivity game = openFromMenu(R.id.btnMemory, MemoryActivity.class);
		LinearLayout board = game.findViewById(R.id.board);
		game.findViewById(R.id.btnStart).performClick();
		// The numbers are checked 3 s after the start press and must be blank 1.5 s later.
		idle(3000);
		com.x25.apps.BrainTrainer.Memory.Cell[] cells = memoryCells(board);
		for (int i = 0; i < 3; i++)
			assertEquals(String.valueOf(i + 1), cells[i].getText().toString());
		idle(1500);
		for (com.x25.apps.BrainTrainer.Memory.Cell c : cells) {
			assertEquals("", c.getText().toString());
			// memoryCells sorted these by value, so the taps come in the right order and end the
			// level with all three attempts left.
			touch(c, 1, 1);
		}
		assertEquals("Next level(Attempts left:3)", text(game, R.id.btnStart));

		game.findViewById(R.id.btnStart).performClick();
		idle(3000);
		idle(1500);
		cells = memoryCells(board);
		assertEquals(4, cells.length);
		// Tapping 2 before 1 ends the level: the cell for 1 shows its number again and one attempt
		// is lost.
		touch(cells[1], 1, 1);
		assertEquals("1", cells[0].getText().toString());
		assertEquals("Replay(Attempts left:2)", text(game, R.id.btnStart));
	}

	private static com.x25.apps.BrainTrainer.Memory.Cell[] memoryCells(LinearLayout board) {
		com.x25.apps.BrainTrainer.Memory.Cell[] cells = new com.x25.apps.BrainTrainer.Memory.Cell[board
				.getChildCount()];
		for (int i = 0; i < cells.length; i++)
			cells[i] = (com.x25.apps.BrainTrainer.Memory.Cell) board.getChildAt(i);
		// After sorting, index i holds the cell of value i + 1, as the checks above rely on.
		Arrays.sort(cells, Comparator.comparingInt(c -> c.getValue()));
		return cells;
	}

	@Test
	public void speedScoresOnlyTheLitCellUntilTheMinuteIsOver() {
		SpeedActivity game = openFromMenu(R.id.btnSpeed, SpeedActivity.class);
		LinearLayout board = game.findViewById(R.id.speedBoard);
		game.findViewById(R.id.btnSpeedStart).performClick();
		idle(3000);
		// The board is read 4 s after the start press, when 24 cells with exactly one lit are
		// expected.
		idle(1000);
		assertEquals(24, board.getChildCount());
		View lit = null, plain = null;
		// A new cell shows the plain colour, so any cell that differs is the lit one; the null
		// check fails if a second one differs.
		int plainColor = color(new com.x25.apps.BrainTrainer.Speed.Cell(game));
		for (int i = 0; i < board.getChildCount(); i++) {
			View cell = board.getChildAt(i);
			if (color(cell) != plainColor) {
				assertEquals(null, lit);
				lit = cell;
			} else
				plain = cell;
		}
		assertNotNull(lit);
		// The plain tap must not score; the score text is read 650 ms later.
		touch(plain, 1, 1);
		touch(lit, 1, 1);
		idle(650);
		assertEquals("Score: 1", text(game, R.id.speedScore));

		// 61 s later the minute is over, the button reads Summary and one score of 1 is stored.
		idle(61000);
		assertEquals("Summary", text(game, R.id.btnSpeedStart));
		assertArrayEquals(new double[] { 1 }, new ScoreManager(game).getSpeedScore(), 0);
	}

	@Test
	public void leavingAGameMidRoundStopsIt() {
		ActivityController<AccurcyActivity> accuracy = Robolectric.buildActivity(AccurcyActivity.class).setup();
		accuracy.get().findViewById(R.id.btnAccurcyStart).performClick();
		idle(3000);
		com.x25.apps.BrainTrainer.Accurcy.Cell ball = ((com.x25.apps.BrainTrainer.Accurcy.Cell[]) ReflectionHelpers
				.getField(accuracy.get().findViewById(R.id.accurcyBoard), "cells"))[0];
		accuracy.get().onBackPressed();
		accuracy.pause().stop().destroy();
		int x = ball.x;
		// With the looper run 3 s further, a ball that still moved would have a changed x.
		idle(3000);
		assertEquals("balls still move", x, ball.x);

		ActivityController<SpeedActivity> speed = Robolectric.buildActivity(SpeedActivity.class).setup();
		speed.get().findViewById(R.id.btnSpeedStart).performClick();
		idle(3000);
		idle(1000);
		speed.get().onBackPressed();
		speed.pause().stop().destroy();
		idle(61000);
		// The minute runs out after the screen is gone, yet no speed score may be stored.
		assertEquals(0, new ScoreManager(speed.get()).getSpeedScore().length);
	}

	private static int color(View cell) {
		// setBackgroundColor leaves a ColorDrawable as the background, so its colour is read
		// straight from it.
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	@Test
	public void concentrationRemovesLikeTilesAndFinishesToTheChart() {
		ConcentrationActivity intro = openFromMenu(R.id.btnConcentration, ConcentrationActivity.class);
		GameActivity game = open(intro, R.id.btnConcentrationStart, GameActivity.class);
		LinearLayout board = game.findViewById(R.id.concentrationBoard);
		// A retry starts again from no score, so two rounds of one hit each still store 2.
		for (int round = 0; round < 2; round++) {
			if (round > 0)
				game.findViewById(R.id.btnLeft).performClick();
			idle(300);
			assertEquals(48, board.getChildCount());
			Bitmap target = picture((ImageView) game.findViewById(R.id.targetCell));
			View like = null, unlike = null;
			for (int i = 0; i < board.getChildCount(); i++) {
				ImageView cell = (ImageView) board.getChildAt(i);
				// sameAs compares pixels; like and unlike keep the last matching and last
				// non-matching tile found.
				if (picture(cell).sameAs(target))
					like = cell;
				else
					unlike = cell;
			}
			touch(unlike, 1, 1);
			touch(like, 1, 1);
			assertEquals(View.VISIBLE, unlike.getVisibility());
			assertEquals(View.INVISIBLE, like.getVisibility());

			// After 20 s the round is over and btnLeft, the retry, is shown.
			idle(20000);
			assertEquals(View.VISIBLE, game.findViewById(R.id.btnLeft).getVisibility());
		}
		ChartActivity chart = open(game, R.id.btnRight, ChartActivity.class);
		assertArrayEquals(new double[] { 2 }, new ScoreManager(game).getConcentrationScore(), 0);
		assertEquals("Concentration", chart.getTitle());
		View screen = chart.getWindow().getDecorView();
		Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shown));
		// The first series is drawn in Color.BLUE, so finding exact blue pixels shows it was
		// drawn; anti-aliased edge pixels blend and are not counted.
		int series = 0;
		for (int x = 0; x < shown.getWidth(); x++)
			for (int y = 0; y < shown.getHeight(); y++)
				if (shown.getPixel(x, y) == Color.BLUE)
					series++;
		assertTrue(series > 0);
	}

	private static Bitmap picture(ImageView view) {
		return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
