/*
 * Moves from the preamble to the user form, naming NoiseActivity as the screen the form opens
 * after submission, and closes the preamble.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

class PreambleNextListener implements View.OnClickListener {
	final PreambleActivity activity;

	PreambleNextListener(final PreambleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.startActivity(new Intent(activity.getApplicationContext(), UserActivity.class).putExtra("next", NoiseActivity.class.getCanonicalName()));
		activity.finish();
	}
}
