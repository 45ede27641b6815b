package com.x25.apps.BrainTrainer.Util;

import android.content.Context;

import java.util.Random;

public class Utils {
	public static int dipToPx(Context context, int dip) {
		float densityDpi = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3dip at density 1.5 gives 5px.
		return (int) (dip * densityDpi + 0.5f);
	}

	public static int getRandom(int min, int max) {
		int intCount;
		// Inclusive bounds: getRandom(2, 5) is nextInt(4) + 2, giving 2 to 5.
		try {
			if (min > max)
				intCount = new Random().nextInt(min - max + 1) + max;
			else
				intCount = new Random().nextInt(max - min + 1) + min;
		} catch (Exception e) {
			e.printStackTrace();
			intCount = min;
		}
		return intCount;
	}
}
