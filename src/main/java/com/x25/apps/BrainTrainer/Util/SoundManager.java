/*
 * Plays short effects through a SoundPool and looping background music through a MediaPlayer, each
 * gated by a SettingManager toggle that is checked on every call. The constructor loads four raw
 * clips and maps the public BUTTON_* ids to pool sample ids. play records the stream id it gets
 * back for each sound so that stopSound can stop that stream. cleanup releases both players and
 * nulls the pool, so the other methods should not be used after it.
 */
package com.x25.apps.BrainTrainer.Util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.x25.apps.BrainTrainer.R;

import java.util.HashMap;

public class SoundManager {
	public static final int BUTTON_CLICK = 1;
	public static final int BUTTON_NO = 2;
	public static final int BUTTON_OK = 3;
	public static final int BUTTON_START = 4;

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	/**
	 * Holds the stream id from the latest play call for each sound id. Each new play overwrites
	 * the entry, so stopSound can only stop the most recent stream of a sound.
	 */
	private HashMap<Integer, Integer> streamMap = new HashMap<Integer, Integer>();
	private AudioManager audioManager;
	private int streamVolume;
	private MediaPlayer mediaPlayer;
	private Context context;
	private SettingManager settingManager;

	public SoundManager(Context ctx) {
		context = ctx;
		// Four simultaneous streams on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		settingManager = new SettingManager(context);
		loadSounds();
	}

	public void loadSounds() {
		soundPoolMap.put(BUTTON_CLICK, soundPool.load(context, R.raw.click, 1));
		soundPoolMap.put(BUTTON_NO, soundPool.load(context, R.raw.no, 2));
		soundPoolMap.put(BUTTON_OK, soundPool.load(context, R.raw.ok, 3));
		soundPoolMap.put(BUTTON_START, soundPool.load(context, R.raw.start, 4));
	}

	public void play(int sound) {
		try {
			if (settingManager.isSoundOn()) {
				// An id with no loaded sample returns null here, and unboxing it throws. The catch
				// below prints that error instead of passing it to the caller.
				Integer soundId = soundPoolMap.get(sound);
				streamMap.put(sound, soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopSound(int sound) {
		try {
			if (settingManager.isSoundOn()) {
				soundPool.stop(streamMap.get(sound));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playBgSound() {
		try {
			if (settingManager.isMusicOn()) {
				// Releasing the old player before creating a new one stops repeated calls from
				// layering several looping tracks.
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(context, R.raw.bg);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopBgSound() {
		try {
			if (settingManager.isMusicOn()) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cleanup() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		soundPool.release();
		soundPool = null;
		soundPoolMap.clear();
		audioManager.unloadSoundEffects();
	}
}
