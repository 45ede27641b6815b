/*
 * A square text tile holding a number fixed at construction; mask and unmask switch between
 * showing it and hiding it, and a new tile starts shown.
 */
package com.x25.apps.BrainTrainer.Memory;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numbered tile: shows its value on a light tile until masked, then a blank dark tile.
 */
public class Cell extends TextView {
	private int value;

	public Cell(Context context, int val) {
		super(context);
		value = val;
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setTextSize(24);
		unmask();
	}

	public int getValue() {
		return value;
	}

	public void mask() {
		setText("");
		setBackgroundColor(Color.DKGRAY);
	}

	public void unmask() {
		setText(String.valueOf(value));
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * x and y become left and top margins, so where the tile lands depends on how the parent lays
	 * out its children; size sets both width and height.
	 */
	public void setXY(int x, int y, int size) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(x, y, 0, 0);
		this.setLayoutParams(params);
	}
}
