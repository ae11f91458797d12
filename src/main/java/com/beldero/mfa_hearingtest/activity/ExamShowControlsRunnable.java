/*
 * Resets the exam screen's blinking controls to their resting look, and does nothing once the
 * activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

/**
 * Restores the play icon and the labels, and clears blinkOn.
 */
class ExamShowControlsRunnable implements Runnable {
	final ExamActivity activity;
	final Drawable drawable;

	ExamShowControlsRunnable(final ExamActivity activity, final Drawable drawable) {
		super();
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.freqText.setVisibility(View.VISIBLE);
			activity.dbText.setVisibility(View.VISIBLE);
			activity.playToggle.setBackgroundResource(R.drawable.ic_btn_play);
			// With blinkOn false, the next ExamTogglePlayRunnable run flips it on and shows the
			// level icon and both labels.
			activity.blinkOn = false;
		}
	}
}
