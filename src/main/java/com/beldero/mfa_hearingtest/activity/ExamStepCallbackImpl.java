/*
 * Ties tone playback to the exam screen's blinking indicator: blinking starts when a tone begins
 * and stops when it ends.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.audio.PlaybackListener;

class ExamStepCallbackImpl implements PlaybackListener {
	final ExamActivity activity;

	ExamStepCallbackImpl(final ExamActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.startBlinking();
	}

	@Override
	public void onFinish() {
		activity.stopBlinking();
	}
}
