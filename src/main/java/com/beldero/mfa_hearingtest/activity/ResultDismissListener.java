/*
 * When a dialog on the result screen is dismissed, restarts the scale animation on the detail
 * button, which ResultClickListener clears on any button tap.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beldero.mfa_hearingtest.R;

class ResultDismissListener implements DialogInterface.OnDismissListener {
	final ResultActivity activity;

	ResultDismissListener(final ResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.scale);
		activity.detailButton.startAnimation(anim);
	}
}
