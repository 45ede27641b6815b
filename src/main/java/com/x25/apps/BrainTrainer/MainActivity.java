/*
 * Builds the menu, sends the four game buttons and the two setting boxes to one click handler, and
 * shows each box from its stored setting. A click either starts a game screen or writes the box's
 * new state through SettingManager. Every onCreate also reschedules a repeating daily broadcast to
 * OnTimeup.
 */
package com.x25.apps.BrainTrainer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.x25.apps.BrainTrainer.Accurcy.AccurcyActivity;
import com.x25.apps.BrainTrainer.Concentration.ConcentrationActivity;
import com.x25.apps.BrainTrainer.Memory.MemoryActivity;
import com.x25.apps.BrainTrainer.Speed.SpeedActivity;
import com.x25.apps.BrainTrainer.Util.OnTimeup;
import com.x25.apps.BrainTrainer.Util.SettingManager;

/**
 * Main menu: opens the four games and switches music and sound effects. It also sets the daily
 * alarm that delivers OnTimeup.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in onCreate before the boxes read from it; the same object writes their changes in
	 * onClick.
	 */
	private SettingManager settingManager;
	private CheckBox chkMusic, chkSound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		settingManager = new SettingManager(this);

		findViewById(R.id.btnAccuracy).setOnClickListener(this);
		findViewById(R.id.btnMemory).setOnClickListener(this);
		findViewById(R.id.btnSpeed).setOnClickListener(this);
		findViewById(R.id.btnConcentration).setOnClickListener(this);

		chkMusic = (CheckBox) findViewById(R.id.chkMusic);
		// setChecked does not fire the click listener, so showing the stored state writes nothing
		// back.
		chkMusic.setChecked(settingManager.isMusicOn());
		chkMusic.setOnClickListener(this);

		chkSound = (CheckBox) findViewById(R.id.chkSound);
		chkSound.setChecked(settingManager.isSoundOn());
		chkSound.setOnClickListener(this);

		// Setting the same PendingIntent again replaces the earlier alarm.
		PendingIntent timeup = PendingIntent.getBroadcast(this, 0, new Intent(this,
				OnTimeup.class), PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC does not wake a sleeping device, so the alarm is delivered when it next wakes. Each
		// onCreate replaces the alarm with one due a day later, so opening the menu more than once
		// a day keeps pushing the first delivery back.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, timeup);
	}

	/**
	 * One handler for all six views, chosen by view id; any other id does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAccuracy:
			startActivity(new Intent(this, AccurcyActivity.class));
			break;
		case R.id.btnMemory:
			startActivity(new Intent(this, MemoryActivity.class));
			break;
		case R.id.btnSpeed:
			startActivity(new Intent(this, SpeedActivity.class));
			break;
		case R.id.btnConcentration:
			startActivity(new Intent(this, ConcentrationActivity.class));
			break;
		case R.id.chkMusic:
			// A CheckBox has already flipped its state when the click listener runs, so isChecked
			// is the new value.
			if (chkMusic.isChecked())
				settingManager.musicOn();
			else
				settingManager.musicOff();
			break;
		case R.id.chkSound:
			if (chkSound.isChecked())
				settingManager.soundOn();
			else
				settingManager.soundOff();
			break;
		}
	}
}
