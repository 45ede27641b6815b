/*
 * A blank view whose only state is its background, switched between two colour constants;
 * setParams sizes it and offsets it by margins.
 */
package com.x25.apps.BrainTrainer.Speed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Grid tile: light grey, or orange while highLight marks it as the one to tap.
 */
public class Cell extends View {
	private static final int PLAIN = Color.LTGRAY, LIT = Color.rgb(0xFF, 0x98, 0x00);

	public Cell(Context context) {
		super(context);
		reset();
	}

	public void setParams(int x, int y, int w, int h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.setMargins(x, y, 0, 0);
		this.setLayoutParams(params);
	}

	public void highLight() {
		setBackgroundColor(LIT);
	}

	/**
	 * The constructor calls this too, so a new cell shows the plain colour, which tests use as the
	 * reference.
	 */
	public void reset() {
		setBackgroundColor(PLAIN);
	}
}
