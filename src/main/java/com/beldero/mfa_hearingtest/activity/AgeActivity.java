/*
 * Runs a hearing-age test that plays tones from 20000 Hz down and reports the highest frequency
 * confirmed. startRound resets currentFrequency and posts message -1 after 200 ms. handleMessage
 * then calls startTest, which highlights that frequency on the FrequencyBar and plays a 2 second
 * tone. A Timer repeats the toggle task every 300 ms while a round runs. showResult stores the
 * frequency in HearingRecord and turns it into an age through a fixed table. Every path that stops
 * a round clears pending -1 messages and stops the tone, so no stale start can fire.
 */
package com.beldero.mfa_hearingtest.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.audio.ToneController;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.util.Settings;
import com.beldero.mfa_hearingtest.widget.FrequencyBar;

import java.util.Timer;

public class AgeActivity extends BaseActivity {

	private static final String TAG = AgeActivity.class.getSimpleName();

	boolean destroyed;
	boolean blinkOn;
	/**
	 * resetTest is called from showInfoDialog only when this is false.
	 */
	boolean idle;
	long threadId;
	/**
	 * This is the tone frequency in Hz. Each round restarts it at 20000, the top of both lookup
	 * tables.
	 */
	int currentFrequency;

	Runnable blinkTask;
	private Runnable drawTask;
	private Timer timer;
	private ToneController tonePlayer;
	/**
	 * This delivers the delayed -1 message that starts a tone. resetTest, startRound, showResult
	 * and onDestroy all clear it.
	 */
	AgeHandler handler;
	private FrequencyBar frequencyBar;
	private Dialog resultDialog;
	TextView resultText;
	View detailView;
	Button actionButton;
	private Button nextButton;

	public AgeActivity() {
		super();
		this.destroyed = false;
		this.blinkOn = false;
		this.idle = true;
		this.threadId = Long.MIN_VALUE;
		this.currentFrequency = 20000;
		this.blinkTask = null;
		this.drawTask = null;
		this.timer = null;
		this.tonePlayer = null;
		this.handler = null;
		this.frequencyBar = null;
		this.resultDialog = null;
		this.resultText = null;
		this.detailView = null;
		this.actionButton = null;
		this.nextButton = null;
	}

	void handleMessage(Message message) {
		if (!destroyed) {
			// -1 is the only message code used; startRound posts it with a 200 ms delay.
			if (message.what == -1) {
				startTest();
			}
		}
	}

	/**
	 * Settings.retries selects the icon set. A value of 3 picks a per-frequency icon.
	 */
	int iconForFrequency(int freq) {
		int rid = 0;
		// A retries value of 2 always gives ic_btn_play_100. Any value other than 2 or 3 gives the
		// plain ic_btn_play.
		if (Settings.retries != 2) {
			if (Settings.retries == 3) {
				// For example, 14000 gives ic_btn_play_40. Frequencies outside the list, such as
				// 2000, fall through to ic_btn_play_100.
				switch (freq) {
				case 20000:
					rid = R.drawable.ic_btn_play_10;
					break;
				case 18000:
					rid = R.drawable.ic_btn_play_20;
					break;
				case 16000:
					rid = R.drawable.ic_btn_play_30;
					break;
				case 14000:
					rid = R.drawable.ic_btn_play_40;
					break;
				case 12000:
					rid = R.drawable.ic_btn_play_50;
					break;
				case 10000:
					rid = R.drawable.ic_btn_play_60;
					break;
				case 8000:
					rid = R.drawable.ic_btn_play_70;
					break;
				case 6000:
					rid = R.drawable.ic_btn_play_80;
					break;
				case 4000:
					rid = R.drawable.ic_btn_play_90;
					break;
				default:
					rid = R.drawable.ic_btn_play_100;
					break;
				}
			} else {
				rid = R.drawable.ic_btn_play;
			}
		} else {
			rid = R.drawable.ic_btn_play_100;
		}
		return rid;
	}

	/**
	 * Maps the highest frequency heard to the age shown. For example, 12000 Hz gives 58. Any
	 * frequency not in the table returns 0.
	 */
	private int ageForFrequency(int freq) {
		int age;
		switch (freq) {
		case 20000:
			age = 5;
			break;
		case 18000:
			age = 10;
			break;
		case 16000:
			age = 30;
			break;
		case 14000:
			age = 44;
			break;
		case 12000:
			age = 58;
			break;
		case 10000:
			age = 65;
			break;
		case 8000:
			age = 74;
			break;
		case 6000:
			age = 82;
			break;
		case 4000:
			age = 91;
			break;
		case 2000:
			age = 95;
			break;
		default:
			age = 0;
			break;
		}
		return age;
	}

	private void initialize() {
		// Plays on both channels at 44100 Hz for 2 seconds. Decibels turns 90 dB into a peak
		// sample of about 3277, because 110 dB is full scale.
		tonePlayer = new ToneController().setChannel(0).setSampleRate(44100)
				.setAmplitude(90).setDuration(2);
		// initialize runs from onCreate, so this records the UI thread for refreshDrawing.
		threadId = Thread.currentThread().getId();
		handler = new AgeHandler(this);
		// bindViews must come first because the later steps read the view fields it fills.
		// bindListeners also needs tonePlayer to exist already.
		bindViews();
		layoutViews();
		bindListeners();
		createTasks();
		// These stay hidden until showResult reveals them.
		nextButton.setVisibility(View.INVISIBLE);
		detailView.setVisibility(View.INVISIBLE);

		// The yes label is wrapped in red font markup and rendered through Html.fromHtml.
		String content = getString(R.string.hearing_age_text,
				"<font color='red'>" + getString(R.string.hearing_yes) + "</font>");
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
	}

	private void bindViews() {
		frequencyBar = (FrequencyBar) findViewById(R.id.freq_bar);
		resultText = (TextView) findViewById(R.id.result);
		actionButton = (Button) findViewById(R.id.action);
		nextButton = (Button) findViewById(R.id.next);
		detailView = findViewById(R.id.detail);
	}

	private void layoutViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int size = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;

		// On a 1080 px short side, the action button becomes a 486 px square and the frequency bar
		// is 432 px wide.
		int height = (int) (size * Settings.ratio);
		nextButton.getLayoutParams().height = height;

		int buttonSize = (int) (size * 0.45F);
		actionButton.getLayoutParams().width = buttonSize;
		actionButton.getLayoutParams().height = buttonSize;

		frequencyBar.getLayoutParams().width = (int) (size * 0.4F);
	}

	private void bindListeners() {
		tonePlayer.setListener(new AgeCountdownListener(this));

		AgeClickListener clickListener = new AgeClickListener(this);
		detailView.setOnClickListener(clickListener);
		resultText.setOnClickListener(clickListener);
		actionButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}

	private void createTasks() {
		// Both tasks share the action button's background drawable.
		Drawable icon = actionButton.getBackground();
		drawTask = new AgePlayStopTask(this, icon);
		blinkTask = new AgePlayToggleTask(this, icon);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = null;
	}

	private void startTimer() {
		cancelTimer();
		// A retries value of 1 disables the repeating task, so no timer is created.
		if (!destroyed && Settings.retries != 1) {
			timer = new Timer();
			timer.schedule(new AgeUiTimerTask(this), 0, 300);
		}
	}

	private void refreshDrawing() {
		// Stops the repeating task, then runs drawTask once. It runs inline on the thread recorded
		// at startup, or is posted to the UI thread from anywhere else.
		cancelTimer();
		if (!destroyed) {
			if (threadId == Thread.currentThread().getId()) {
				drawTask.run();
			} else {
				runOnUiThread(drawTask);
			}
		}
	}

	private void dismissResultDialog() {
		if (resultDialog != null) {
			resultDialog.dismiss();
		}
		resultDialog = null;
	}

	final void showInfoDialog() {
		// A running round is reset first, which stops the tone and drops the pending start
		// message.
		if (!idle) {
			resetTest();
		}
		dismissResultDialog();

		resultDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
				.setTitle(R.string.what_hearing_age).setMessage(R.string.detail_hearing_age).create();
		resultDialog.show();
	}

	private void startTest() {
		if (!destroyed) {
			frequencyBar.setHighlightFrequency(currentFrequency);
			// ToneController.play stops any tone still playing before it starts the new one.
			tonePlayer.setFrequency(currentFrequency).play();

			logMessage(TAG, "ms=" + System.currentTimeMillis());
		}
	}

	private void resetTest() {
		// Animations, the tone and any pending -1 message are cleared before the start state is
		// restored.
		detailView.clearAnimation();
		resultText.clearAnimation();
		tonePlayer.stop();
		handler.removeMessages(-1);

		resultText.setVisibility(View.INVISIBLE);
		actionButton.setText(getString(R.string.start));
		currentFrequency = 20000;
		frequencyBar.setHighlightFrequency(-1);
		idle = true;
	}

	final void startRound() {
		// Stopping the tone and removing pending -1 messages keeps only one start queued, so a
		// quick second tap cannot produce two overlapping tones.
		tonePlayer.stop();
		handler.removeMessages(-1);

		resultText.setVisibility(View.INVISIBLE);
		actionButton.setText(getString(R.string.hearing_yes));
		currentFrequency = 20000;
		// The first tone plays 200 ms later through handleMessage and startTest.
		handler.sendEmptyMessageDelayed(-1, 200L);
		startTimer();
	}

	/**
	 * The confirmed frequency is stored in HearingRecord.defaultHighFreqHeard and then converted to
	 * the displayed age.
	 */
	final void showResult() {
		tonePlayer.stop();
		handler.removeMessages(-1);
		// Cancels the repeating task and draws the stopped state once.
		refreshDrawing();

		// The value is stored in a static field, so it outlives this activity.
		HearingRecord.defaultHighFreqHeard = currentFrequency;
		nextButton.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.VISIBLE);
		resultText.setVisibility(View.VISIBLE);
		actionButton.setText(getString(R.string.start));

		// For example, a currentFrequency of 12000 puts a red 58 into the about_age text.
		String content = getString(R.string.your_hearing_age) + "<br><br>"
				+ getString(R.string.about_age,
						"<font color='red'>" + ageForFrequency(HearingRecord.defaultHighFreqHeard) + "</font>");
		resultText.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
		detailView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale));
		resultText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.multi));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_age);
		initialize();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_age, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// This is set first, so a message or tone callback arriving during teardown finds
		// destroyed true and starts nothing.
		destroyed = true;
		dismissResultDialog();
		cancelTimer();
		drawTask = null;
		blinkTask = null;
		if (handler != null) {
			// Passing null removes every pending callback and message, not only -1.
			handler.removeCallbacksAndMessages(null);
			handler.release();
		}
		handler = null;
		if (tonePlayer != null) {
			tonePlayer.release();
		}
		tonePlayer = null;
		if (frequencyBar != null) {
			frequencyBar.release();
		}
		frequencyBar = null;
		detailView = null;
		actionButton = null;
		nextButton = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		detailView.clearAnimation();
		resultText.clearAnimation();
		super.onPause();
	}
}
