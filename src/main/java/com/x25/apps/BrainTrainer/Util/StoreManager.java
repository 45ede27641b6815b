package com.x25.apps.BrainTrainer.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string and int values in the app's SharedPreferences, so they last across restarts. An
 * unset key reads as "" or 0.
 */
public class StoreManager {
	private SharedPreferences preferences;

	public StoreManager(Context ctx) {
		// Every instance opens the same private preferences file, so a value set through one is
		// seen by all.
		preferences = ctx.getSharedPreferences("BrainTrainer", Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return preferences.getString(key, "");
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void set(String key, String value) {
		// commit writes before returning, so a read straight after, even through a new instance,
		// sees the value.
		preferences.edit().putString(key, value).commit();
	}

	public void set(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
