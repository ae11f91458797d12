/*
 * Receives test-flow events for ExamActivity. Each step's tone result is copied into the
 * audiogram, and each new result updates the ear, dB and frequency labels and plays that tone.
 * When the flow stops, the elapsed time is stored and the audiogram is handed to the result
 * screen.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.FlowListener;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.ToneResult;

import java.util.Calendar;

class ExamResultCallbackImpl implements FlowListener {
	final ExamActivity activity;

	ExamResultCallbackImpl(final ExamActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {}
	
	@Override
	public void onStop() {
		// Elapsed seconds are counted from HearingRecord.testStartTime, read as a millisecond
		// timestamp.
		activity.audiogram.setSpendTime((int) ((Calendar.getInstance().getTimeInMillis() - HearingRecord.testStartTime) / 1000));
		Intent intent = new Intent().setClass(activity.getApplicationContext(), ResultActivity.class).putExtra("data", activity.audiogram);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onStepChanged(final ToneResult result) {
		activity.audiogram.addToneResult(result.copy());
	}
	
	@Override
	public void onResult(final ToneResult result) {
		int db = result.getDecibel();
		int freq = result.getFrequency();
		int ear = result.getEar();
		
		// dbLevel is kept because the blinking play button picks its level icon from it.
		activity.dbLevel = db;
		// Ear 1 shows the left-ear label; any other value shows the right-ear label.
		activity.earText.setText(activity.getString(ear == 1 ? R.string.left_ear : R.string.right_ear));
		activity.dbText.setText(db + "dB");
		activity.freqText.setText(freq + "Hz");
		activity.tonePlayer.setChannel(ear).setAmplitude(db).setFrequency(freq).play();
	}
}
