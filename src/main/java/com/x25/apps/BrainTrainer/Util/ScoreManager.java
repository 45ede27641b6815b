/*
 * Keeps four score histories in StoreManager, each stored as one colon-separated string under a
 * fixed key. addScore appends an int to that string, and getScore splits it back into doubles in
 * the order the scores were added.
 */
package com.x25.apps.BrainTrainer.Util;

import android.content.Context;

public class ScoreManager {
	private static final String MEMORY = "MEMORY";
	private static final String ACCURCY = "ACCURCY";
	private static final String SPEED = "SPEED";
	private static final String CONCENTRATION = "CONCENTRATION";

	private StoreManager store;

	public ScoreManager(Context ctx) {
		store = new StoreManager(ctx);
	}

	public void addAccurcyScore(int score) {
		addScore(ACCURCY, score);
	}

	public void addMemoryScore(int score) {
		addScore(MEMORY, score);
	}

	public void addSpeedScore(int score) {
		addScore(SPEED, score);
	}

	public void addConcentrationScore(int score) {
		addScore(CONCENTRATION, score);
	}

	public double[] getAccurcyScore() {
		return getScore(ACCURCY);
	}

	public double[] getMemoryScore() {
		return getScore(MEMORY);
	}

	public double[] getSpeedScore() {
		return getScore(SPEED);
	}

	public double[] getConcentrationScore() {
		return getScore(CONCENTRATION);
	}

	/**
	 * The empty check keeps a leading colon out of the history. An empty value followed by adding
	 * 7 stores "7", and then adding 5 stores "7:5".
	 */
	private void addScore(String item, int score) {
		String value = store.get(item);
		if (value.length() > 0) {
			value += ":" + score;
		} else {
			value = "" + score;
		}
		store.set(item, value);
	}

	/**
	 * An empty stored value gives a zero-length array. Otherwise "7:5" parses to {7.0, 5.0}, and
	 * since entries are always written as ints, each one parses cleanly.
	 */
	private double[] getScore(String item) {
		double scores[];
		String value = store.get(item);
		if (value.length() > 0) {
			String valuearray[] = value.split(":");
			scores = new double[valuearray.length];
			if (valuearray != null) {
				for (int i = 0; i < valuearray.length; i++) {
					scores[i] = Double.parseDouble(valuearray[i]);
				}
			}
		} else {
			scores = new double[0];
		}
		return scores;
	}
}
