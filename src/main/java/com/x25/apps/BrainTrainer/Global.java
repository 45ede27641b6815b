/*
 * Compares only the language code of the context's current configuration, read fresh on each call,
 * with the Chinese one.
 */
package com.x25.apps.BrainTrainer;

import android.content.Context;

import java.util.Locale;

public class Global {
	/**
	 * True when the phone's configured language is Chinese, whatever its region.
	 */
	public static boolean isChinese(Context context) {
		return Locale.CHINESE.getLanguage().equals(
				context.getResources().getConfiguration().locale.getLanguage());
	}
}
