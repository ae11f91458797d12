package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.audio.ToneController;

import java.util.Timer;

/**
 * Plays a sample tone so the user knows what to listen for. The play button blinks while the
 * tone plays.
 */
public class DemoActivity extends BaseActivity {

	ToneController tonePlayer = null;
	/**
	 * True while a tone plays.
	 */
	boolean playing = false;
	/**
	 * Blink state of the play button.
	 */
	boolean blinkOn = false;
	boolean destroyed = false;
	View hiddenIcon = null;
	Button playButton = null;
	long uiThreadId = Long.MIN_VALUE;
	Runnable blinkTask = null;
	private Runnable stopRunnable = null;
	private Timer timer = null;

	/**
	 * Does nothing but clear the field when no timer runs, so both start and stop can call it
	 * first.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	/**
	 * Called when the tone starts: the button blinks every 300 ms and reads as the "I hear it"
	 * answer.
	 */
	final void startBlinking() {
		cancelTimer();
		// The player's callbacks can still arrive after onDestroy; once destroyed, no timer or UI
		// task is started.
		if (!destroyed) {
			timer = new Timer();
			// The first toggle runs at once, then every 300 ms on the Timer's own thread, not the
			// UI thread.
			timer.schedule(new DemoUiTimerTask(this), 0, 300);
			runOnUiThread(new DemoYesTextTask(this));
		}
	}

	/**
	 * Called when the tone ends, usually on the player's thread.
	 */
	final void stopBlinking() {
		cancelTimer();
		if (!destroyed) {
			// Posted to the UI thread because the caller is usually the player's thread.
			runOnUiThread(stopRunnable);
			runOnUiThread(new DemoStartTextTask(this));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		// onCreate runs on the UI thread, so this records that thread's id.
		uiThreadId = Thread.currentThread().getId();

		tonePlayer = new ToneController().setChannel(0).setSampleRate(44100)
				.setAmplitude(60).setDuration(2).setFrequency(1000);
		tonePlayer.setListener(new DemoPlaybackListener(this));

		playButton = (Button) findViewById(R.id.play);
		hiddenIcon = findViewById(R.id.icon);
		Drawable icon = playButton.getBackground();
		blinkTask = new DemoPlayToggleTask(this, icon);
		stopRunnable = new DemoPlayStopTask(this, icon);

		DemoClickListener listener = new DemoClickListener(this);
		playButton.setOnClickListener(listener);
		findViewById(R.id.next).setOnClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		// Set before the timer and player go, so a late callback during release starts nothing.
		destroyed = true;
		cancelTimer();
		if (tonePlayer != null) {
			tonePlayer.release();
		}
		tonePlayer = null;
		super.onDestroy();
	}
}
