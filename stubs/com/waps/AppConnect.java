/*
 * Tests count its getPushAd log lines.
 */
package com.waps;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the waps ad SDK, which cannot be had here: it shows no ads and only logs each call.
 */
public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect instance = new AppConnect();

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void getPushAd() {
		Log.i(TAG, "getPushAd");
	}

	public void getWb() {
		Log.i(TAG, "getWb");
	}

	public void close() {
		Log.i(TAG, "close");
	}
}
