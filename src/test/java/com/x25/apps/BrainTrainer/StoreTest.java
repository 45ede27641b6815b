/*
 * Checks that ScoreManager and SettingManager keep values across new instances on one application
 * context: speed scores come back in the order added, other score lists stay empty, and music and
 * sound default to on and change independently.
 */
package com.x25.apps.BrainTrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.x25.apps.BrainTrainer.Util.ScoreManager;
import com.x25.apps.BrainTrainer.Util.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private Context context = RuntimeEnvironment.getApplication();

	@Test
	public void scoresComeBackOldestFirst() {
		// Nothing stored yet gives an empty array, not null.
		assertArrayEquals(new double[0], new ScoreManager(context).getSpeedScore(), 0);
		ScoreManager scores = new ScoreManager(context);
		scores.addSpeedScore(70);
		scores.addSpeedScore(85);
		scores.addSpeedScore(90);

		assertArrayEquals(new double[] { 70, 85, 90 }, new ScoreManager(context).getSpeedScore(), 0);
		assertArrayEquals(new double[0], new ScoreManager(context).getMemoryScore(), 0);
	}

	@Test
	public void settingsAreOnUntilSwitchedOff() {
		SettingManager settings = new SettingManager(context);
		assertTrue(settings.isMusicOn());
		settings.musicOff();
		assertFalse(new SettingManager(context).isMusicOn());
		// Turning music off leaves sound on.
		assertTrue(new SettingManager(context).isSoundOn());
		settings.musicOn();
		assertTrue(new SettingManager(context).isMusicOn());
	}
}
