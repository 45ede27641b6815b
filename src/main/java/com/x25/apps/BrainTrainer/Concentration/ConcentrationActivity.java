/*
 * Start screen for the concentration game. It plays background sound while in front and shakes the
 * start button every five seconds. A tap on the button opens the game screen and closes this one.
 * The shake loop is this Runnable reposting itself on the handler; onResume starts it and onPause
 * cancels it along with the sound.
 */
package com.x25.apps.BrainTrainer.Concentration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.mobclick.android.MobclickAgent;
import com.x25.apps.BrainTrainer.R;
import com.x25.apps.BrainTrainer.Util.SoundManager;

public class ConcentrationActivity extends Activity implements View.OnClickListener, Runnable {
	private SoundManager soundManager;
	private Handler handler;

	private Button btnStart;

	private Animation animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.concentration);

		handler = new Handler();
		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		soundManager = new SoundManager(this);

		btnStart = (Button) findViewById(R.id.btnConcentrationStart);
		btnStart.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnConcentrationStart:
				soundManager.play(SoundManager.BUTTON_START);
				startActivity(new Intent(this, GameActivity.class));
				// Finishing removes this screen from the back stack, so Back from the game doesn't
				// return to it.
				finish();
				break;
		}
	}

    @Override
	public void run() {
		btnStart.startAnimation(animation);
		// Reposting itself keeps the shake repeating until onPause removes the callback.
		handler.postDelayed(this, 5000);
	}

	@Override
    public void onPause() {
		super.onPause();
		handler.removeCallbacks(this);
		soundManager.stopBgSound();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		soundManager.playBgSound();

		if (btnStart.isEnabled()) {
			// Removing before posting keeps a single shake loop queued.
			handler.removeCallbacks(this);
			handler.post(this);
		}
		
		MobclickAgent.onResume(this);
	}
}
