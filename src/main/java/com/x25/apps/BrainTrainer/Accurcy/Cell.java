/*
 * Holds one ball: its centre, radius and value to tap, a drawing box kept in step with the centre,
 * and a visible flag. Its velocity gives each axis plus or minus speed at random.
 */
package com.x25.apps.BrainTrainer.Accurcy;

import android.graphics.Point;

import com.x25.apps.BrainTrainer.Util.Utils;

public class Cell {
	public int x, y;
	public float left, top, right, bottom;
	public int radius;
	public int value;
	public int dx = 0, dy = 0;
	private boolean visible;
	public int color;

	public Cell(int x, int y, int r, int speed) {
		this.x = x;
		this.y = y;
		this.radius = r;
		left = x - r;
		top = y - r;
		right = x + r;
		bottom = y + r;

		if (Utils.getRandom(0, 1) == 0)
			this.dx = speed;
		else
			this.dx = speed * -1;

		if (Utils.getRandom(0, 1) == 0)
			this.dy = speed * -1;
		else
			this.dy = speed;

		setVisible(true);

	}

	/**
	 * Inclusive hit test on squared distance, which avoids a square root.
	 */
	public boolean contains(float x, float y) {
		return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) <= radius
				* radius;
	}

	public void move(int maxWidth, int maxHeight) {

		// Reverses direction before stepping when the centre is outside [radius, max - radius];
		// e.g. with radius 35 and width 480, x 447 flips dx.
		if (y < radius || y > maxHeight - radius)
			dy *= -1;
		if (x < radius || x > maxWidth - radius)
			dx *= -1;

		this.x += dx;
		this.y += dy;

		left = x - radius;
		top = y - radius;
		right = x + radius;
		bottom = y + radius;
	}


	/**
	 * Returns the next centre without bounce checks and without changing any state.
	 */
	public Point simulateMove()
	{
		return new Point(x+dx,y+dy);
	}
	
	public void setValue(int val) {
		this.value = val;
	}

	public int getValue() {
		return this.value;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
