/*
 * Stores the music and sound toggles through StoreManager as ints, with 0 written for on and 1 for
 * off. Reads treat any value other than 1 as on.
 */
package com.x25.apps.BrainTrainer.Util;

import android.content.Context;

public class SettingManager {

	private StoreManager storeManager;

	public SettingManager(Context ctx) {
		storeManager = new StoreManager(ctx);
	}

	public void musicOn() {
		storeManager.set("music", 0);
	}

	public void musicOff() {
		storeManager.set("music", 1);
	}

	public boolean isMusicOn() {
		return storeManager.getInt("music") != 1;
	}

	public void soundOn() {
		storeManager.set("sound", 0);
	}

	public void soundOff() {
		storeManager.set("sound", 1);
	}

	public boolean isSoundOn() {
		return storeManager.getInt("sound") != 1;
	}
}
