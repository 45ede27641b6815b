/*
 * Reads the titles and data from the starting Intent once; the view then draws on each onDraw the
 * black axes and labels first, then each series with the same Paint recoloured. The scale is taken
 * over all series together, so they share one x spacing and one y range.
 */
package com.x25.apps.BrainTrainer.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * The chart screen that Charts opens: the chart title in the title bar, each series drawn as a
 * line through one point per attempt (x: attempt 1, 2, 3 ...; y: score) in its own colour, with
 * the axis titles and the series titles.
 */
public class ChartActivity extends Activity {
	/**
	 * Series s uses COLORS[s % 4], so a fifth series is blue again.
	 */
	private static final int[] COLORS = { Color.BLUE, Color.RED, Color.GREEN, Color.MAGENTA };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra(Charts.TITLE));
		setContentView(new ChartView(this, intent));
	}

	static class ChartView extends View {
		private String xTitle, yTitle;
		private String[] titles;
		private double[][] values;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ChartView(Context context, Intent intent) {
			super(context);
			xTitle = intent.getStringExtra(Charts.X_TITLE);
			yTitle = intent.getStringExtra(Charts.Y_TITLE);
			// titles is indexed by series number, so it needs at least as many entries as values
			// has series.
			titles = intent.getStringArrayExtra(Charts.TITLES);
			values = (double[][]) intent.getSerializableExtra(Charts.VALUES);
			setBackgroundColor(Color.WHITE);
			paint.setTextSize(Utils.dipToPx(context, 14));
			paint.setStrokeWidth(Utils.dipToPx(context, 2));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float text = paint.getTextSize();
			// Three text heights of margin on the left, top and bottom leave room for labels; for
			// example 14 dp at density 2 gives text 28 px, so left is 84 px.
			float left = text * 3, top = text * 3, right = getWidth() - text;
			float bottom = getHeight() - text * 3;

			// The y axis runs from the lowest score (0 at most) to the highest (1 at least).
			double min = 0, max = 1;
			// Starting at 1 keeps count + 1 at least 2 even with no data, and with the range floor
			// max − min is at least 1, so neither division below is by zero.
			int count = 1;
			for (double[] series : values) {
				count = Math.max(count, series.length);
				for (double v : series) {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}

			paint.setColor(Color.BLACK);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			canvas.drawText(yTitle, left, top - text, paint);
			canvas.drawText(xTitle, right - paint.measureText(xTitle), bottom + text * 2.5f, paint);
			canvas.drawText(String.valueOf((int) max), 0, top + text / 2, paint);
			canvas.drawText(String.valueOf((int) min), 0, bottom, paint);
			for (int i = 1; i <= count; i++)
				canvas.drawText(String.valueOf(i), left + (right - left) * i / (count + 1),
						bottom + text, paint);

			for (int s = 0; s < values.length; s++) {
				paint.setColor(COLORS[s % COLORS.length]);
				canvas.drawText(titles[s], left + text, text * (s + 1), paint);
				float lastX = 0, lastY = 0;
				for (int i = 0; i < values[s].length; i++) {
					// For example, with count 3 the points sit at 1/4, 2/4 and 3/4 of the axis
					// width, and with min 0 and max 100 a score of 50 lands halfway between bottom
					// and top.
					float x = left + (right - left) * (i + 1) / (count + 1);
					float y = (float) (bottom - (bottom - top) * (values[s][i] - min) / (max - min));
					canvas.drawCircle(x, y, text / 3, paint);
					if (i > 0)
						canvas.drawLine(lastX, lastY, x, y, paint);
					lastX = x;
					lastY = y;
				}
			}
		}
	}
}
