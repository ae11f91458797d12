/*
 * Handles taps on the ear-adjustment screen: each tap first stops any playing sound, then an ear
 * button records that ear and plays its test clip, next opens the exam screen and closes this one,
 * and the earphone button opens a dialog.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

class AdjClickListener implements View.OnClickListener {
	final AdjActivity activity;

	AdjClickListener(final AdjActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.stopSound();
		
		if (view == activity.leftEar) {
			// Selected ear 1 means left and 2 means right.
			activity.selectedEar = 1;
			activity.playSound("lefttest.mp3");
		} else if (view == activity.rightEar) {
			activity.selectedEar = 2;
			activity.playSound("righttest.mp3");
		} else if (view == activity.nextButton) {
			Intent target = new Intent(activity.getApplicationContext(), ExamActivity.class);
			activity.startActivity(target);
			activity.finish();
		} else if (view == activity.earphoneButton) {
			activity.showEarphoneDialog();
		}
	}
}
