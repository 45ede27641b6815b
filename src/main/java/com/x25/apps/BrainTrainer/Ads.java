/*
 * Each call looks up AppConnect's shared object for the held activity rather than keeping it;
 * getAd hands it to the caller and clear closes it.
 */
package com.x25.apps.BrainTrainer;

import android.app.Activity;

import com.waps.AppConnect;

/**
 * Thin wrapper over the ad SDK: the games show an ad when a round starts and clear it when a
 * level or the game ends.
 */
public class Ads {
	private Activity activity;

	public Ads(Activity activity) {
		this.activity = activity;
	}

	public AppConnect getAd() {
		return AppConnect.getInstance(activity);
	}

	public void clear() {
		AppConnect.getInstance(activity).close();
	}
}
