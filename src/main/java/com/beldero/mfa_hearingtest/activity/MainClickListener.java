/*
 * Maps main-menu button ids to the next screen: exam opens the preamble, record the record list,
 * edit the user form with EditActivity as its next step, and email the feedback screen.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		Intent intent = null;

		int id = view.getId();
		if (id == R.id.exam) {
			intent = new Intent(activity.getApplicationContext(), PreambleActivity.class);
		} else if (id == R.id.record) {
			intent = new Intent(activity.getApplicationContext(), RecordActivity.class);
		} else if (id == R.id.edit) {
			intent = new Intent(activity.getApplicationContext(), UserActivity.class).putExtra("next", EditActivity.class.getCanonicalName());
		} else if (id == R.id.email) {
			intent = new Intent(activity.getApplicationContext(), FeedbackActivity.class);
		}

		// An unknown id leaves intent null, so nothing starts and no transition runs.
		if (intent != null) {
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
}
