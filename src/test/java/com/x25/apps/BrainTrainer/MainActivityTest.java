/*
 * Checks the menu and the settings it writes: each button starts the right game, the sound box is
 * stored and silences effects in a newly built game, a paused game's music player is released on
 * resume, and firing the menu's daily alarm asks for a push ad only under a Chinese locale.
 * Robolectric gives each test a fresh application, so stored settings start from their defaults.
 */
package com.x25.apps.BrainTrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.CheckBox;

import com.x25.apps.BrainTrainer.Accurcy.AccurcyActivity;
import com.x25.apps.BrainTrainer.Concentration.ConcentrationActivity;
import com.x25.apps.BrainTrainer.Memory.MemoryActivity;
import com.x25.apps.BrainTrainer.Speed.SpeedActivity;
import com.x25.apps.BrainTrainer.Util.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity menu() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void buttonsOpenTheGames() {
		MainActivity menu = menu();
		int[] buttons = { R.id.btnAccuracy, R.id.btnMemory, R.id.btnSpeed, R.id.btnConcentration };
		Class<?>[] games = { AccurcyActivity.class, MemoryActivity.class, SpeedActivity.class,
				ConcentrationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the Intent it returns, so each pass sees the one its
			// own click started.
			assertEquals(games[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent()
					.getClassName());
		}
	}

	/** Whether a game's start press plays the start sound. */
	private boolean startSoundPlayed() {
		// A new game on each call, so it reads whatever the sound setting is at that moment.
		AccurcyActivity game = Robolectric.buildActivity(AccurcyActivity.class).setup().get();
		game.findViewById(R.id.btnAccurcyStart).performClick();
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "soundManager"),
				"soundPool");
		// soundPool is reached through private fields by reflection; its shadow records which
		// resources were played.
		return shadowOf(pool).wasResourcePlayed(R.raw.start);
	}

	@Test
	public void soundSwitchLastsAndSilencesEffects() {
		assertTrue(startSoundPlayed());
		CheckBox sound = menu().findViewById(R.id.chkSound);
		assertTrue(sound.isChecked());
		sound.performClick();

		assertFalse(new SettingManager(sound.getContext()).isSoundOn());
		// A second menu shows the stored off state, not a default.
		assertFalse(((CheckBox) menu().findViewById(R.id.chkSound)).isChecked());
		assertFalse(startSoundPlayed());
	}

	@Test
	public void musicPlayerOfAPausedGameIsReleasedOnResume() {
		// Every source gets a 1000 ms duration and no preparation delay, so the shadow player can
		// start playing at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<SpeedActivity> game = Robolectric.buildActivity(SpeedActivity.class).setup();
		MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(game.get(), "soundManager"),
				"mediaPlayer");
		assertTrue(music.isPlaying());
		game.pause().resume();
		// END is the state a MediaPlayer enters after release, so the player taken before the
		// pause was let go.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	/** Fires the alarm that the menu sets and counts the push ads asked for. */
	private int pushAdsAfterAlarm() {
		MainActivity menu = menu();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE));
		// The next scheduled alarm is the daily one set in onCreate; idling the main looper
		// delivers its broadcast.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		int asked = 0;
		// Counted from the log lines tagged AppConnect, since each getPushAd call logs one.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppConnect"))
			if (item.msg.equals("getPushAd"))
				asked++;
		return asked;
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void timeupAsksForPushAdInChinese() {
		assertEquals(1, pushAdsAfterAlarm());
	}

	@Test
	public void timeupAsksNothingInEnglish() {
		assertEquals(0, pushAdsAfterAlarm());
	}
}
