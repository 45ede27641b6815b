/*
 * Static helpers that convert density-independent pixels to pixels and pick a random int from an
 * inclusive range.
 */
package com.x25.apps.BrainTrainer.Util;

import android.content.Context;

import java.util.Random;

public class Utils {
	public static int dipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
		return (int) (dip * density + 0.5f);
	}

	public static int getRandom(int min, int max) {
		int result;
		try {
			// The bounds may come in either order and both ends are inclusive, so (5, 2) draws
			// from 2 through 5.
			if (min > max)
				result = new Random().nextInt(min - max + 1) + max;
			else
				result = new Random().nextInt(max - min + 1) + min;
		} catch (Exception e) {
			e.printStackTrace();
			result = min;
		}
		return result;
	}
}
