/*
 * Draws the balls over the layout's child views, such as the cooldown image, using a Cell array
 * and a bitmap cache keyed by colour index. The activity installs bitmaps while it builds a board,
 * then calls setCells and invalidate whenever balls move or vanish.
 */
package com.x25.apps.BrainTrainer.Accurcy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;

public class BoardView extends LinearLayout {

	private Cell[] cells;

	private float regTextSize = 35;
	private Paint paint = new Paint();

	/**
	 * Filled by installBitmap; the colour of each visible cell needs an entry here before a draw.
	 */
	public HashMap<Integer, Bitmap> colorBalls;

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
		paint.setTextSize(regTextSize);

		if (colorBalls == null) {
			colorBalls = new HashMap<Integer, Bitmap>();
		}

		System.gc();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, so the balls and their numbers appear on top of them.
		super.dispatchDraw(canvas);

		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i].isVisible()) {
					Bitmap b = colorBalls.get(cells[i].color);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawBitmap(b, cells[i].left, cells[i].top, paint);

					// draw text
					String value = String.valueOf(cells[i].getValue());
					Rect rect = new Rect();
					paint.getTextBounds(value, 0, value.length(), rect);
					// Centres the number on the ball: x minus half the text width, and y plus half
					// the text bounds height.
					canvas.drawText(value, cells[i].x
							- paint.measureText(value, 0, value.length()) / 2,
							cells[i].y + Math.abs(rect.height()) / 2, paint);
				}
			}

		}

	}

	public void installBitmap(int color, Bitmap b) {
		colorBalls.put(color, b);
	}

	public void setCells(Cell[] cs) {
		this.cells = cs;
	}

}
