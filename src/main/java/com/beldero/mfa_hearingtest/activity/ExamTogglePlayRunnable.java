package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

/**
 * Flips blinkOn and switches between the play icon and the level icon.
 */
class ExamTogglePlayRunnable implements Runnable {
	final ExamActivity activity;
	final Drawable drawable;

	ExamTogglePlayRunnable(final ExamActivity activity, final Drawable drawable) {
		super();
		this.activity = activity;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.blinkOn = !activity.blinkOn;
			int resId = activity.iconForLevel(activity.dbLevel);
			// The play icon shows while blinkOn is off; otherwise the icon for the current dB level
			// shows.
			activity.playToggle.setBackgroundResource(!activity.blinkOn ? R.drawable.ic_btn_play : resId);
			if (activity.blinkOn) {
				activity.freqText.setVisibility(View.VISIBLE);
				activity.dbText.setVisibility(View.VISIBLE);
			} else {
				activity.freqText.setVisibility(View.INVISIBLE);
				activity.dbText.setVisibility(View.INVISIBLE);
			}
		}
	}
}
