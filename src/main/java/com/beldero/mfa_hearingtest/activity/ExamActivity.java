/*
 * Runs the pure-tone test screen. A ToneController plays 2-second tones at 44100 Hz and reports to
 * ExamStepCallbackImpl, and a HearingTestFlow reports to ExamResultCallbackImpl. The play, yes and
 * no buttons share one ExamClickListener. While a tone plays, a Timer fires ExamTimerTask every
 * 300 ms to blink the play button through blinkTask, and stopBlinking restores the button through
 * showRunnable. onCreate records the start time and schedules ExamIdleRunnable one second later;
 * onDestroy sets destroyed and then frees the timer, the handler, the player and the flow.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.audio.ToneController;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.HearingTestFlow;

import java.util.Calendar;
import java.util.Timer;

/**
 * Pure-tone test: HearingTestFlow picks each tone, the user answers yes or no, and the settled
 * levels are collected in the audiogram.
 */
public class ExamActivity extends BaseActivity {

	ToneController tonePlayer = null;
	HearingTestFlow session = null;
	HearingRecord audiogram = null;
	int dbLevel = 0;
	TextView earText = null;
	TextView dbText = null;
	TextView freqText = null;
	Button playToggle = null;
	boolean blinkOn = false;
	boolean destroyed = false;
	/**
	 * Holds Long.MIN_VALUE until onCreate stores the id of the thread it runs on.
	 */
	long uiThreadId = Long.MIN_VALUE;
	Runnable blinkTask = null;
	private Runnable showRunnable = null;
	private Timer timer = null;
	private Handler handler = null;

	/**
	 * 10 to 100 dB in steps of 10 have their own icon; any other level shows the play icon.
	 */
	final int iconForLevel(final int dB) {
		switch (dB) {
		case 10:
			return R.drawable.ic_btn_play_10;
		case 20:
			return R.drawable.ic_btn_play_20;
		case 30:
			return R.drawable.ic_btn_play_30;
		case 40:
			return R.drawable.ic_btn_play_40;
		case 50:
			return R.drawable.ic_btn_play_50;
		case 60:
			return R.drawable.ic_btn_play_60;
		case 70:
			return R.drawable.ic_btn_play_70;
		case 80:
			return R.drawable.ic_btn_play_80;
		case 90:
			return R.drawable.ic_btn_play_90;
		case 100:
			return R.drawable.ic_btn_play_100;
		default:
			return R.drawable.ic_btn_play;
		}
	}

	private void cancelTimer() {
		// A cancelled Timer cannot schedule again, so the field is nulled and startBlinking always
		// builds a fresh one; a second call finds null and does nothing.
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	final void startBlinking() {
		// Cancelling first keeps at most one blink timer, so a repeated start never leaves an
		// older Timer thread firing.
		cancelTimer();
		if (!destroyed) {
			timer = new Timer();
			// Delay 0 and period 300 ms: the first blink is immediate, and then about three follow
			// each second.
			timer.schedule(new ExamTimerTask(this), 0, 300);
		}
	}

	/**
	 * Called when a tone ends, usually on the player's thread.
	 */
	final void stopBlinking() {
		cancelTimer();
		if (!destroyed) {
			// The end callback and the Timer run off the UI thread, so restoring the button is
			// posted to the UI thread.
			runOnUiThread(showRunnable);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		uiThreadId = Thread.currentThread().getId();

		earText = (TextView) findViewById(R.id.ear);
		dbText = (TextView) findViewById(R.id.db);
		freqText = (TextView) findViewById(R.id.freq);
		playToggle = (Button) findViewById(R.id.exam_play);
		Drawable icon = playToggle.getBackground();
		blinkTask = new ExamTogglePlayRunnable(this, icon);
		showRunnable = new ExamShowControlsRunnable(this, icon);

		// Test type 0 marks a played test, while manual entry uses 1; the noise comes from the
		// shared static defaultNoise.
		audiogram = HearingRecord.createForTestType(0).setNoise(HearingRecord.defaultNoise);
		tonePlayer = new ToneController().setSampleRate(44100).setDuration(2);
		tonePlayer.setListener(new ExamStepCallbackImpl(this));
		session = new HearingTestFlow();
		session.setListener(new ExamResultCallbackImpl(this));

		ExamClickListener listener = new ExamClickListener(this);
		playToggle.setOnClickListener(listener);
		findViewById(R.id.exam_yes).setOnClickListener(listener);
		findViewById(R.id.exam_no).setOnClickListener(listener);

		// The start time in ms; ExamResultCallbackImpl turns it into the time spent.
		HearingRecord.testStartTime = Calendar.getInstance().getTimeInMillis();
		handler = new Handler();
		handler.postDelayed(new ExamIdleRunnable(this), 1000);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		cancelTimer();
		if (handler != null) {
			// Passing null drops every pending callback on this handler, so ExamIdleRunnable
			// cannot run after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		if (tonePlayer != null) {
			tonePlayer.release();
		}
		tonePlayer = null;
		if (session != null) {
			session.release();
		}
		session = null;
		super.onDestroy();
	}
}
