/*
 * Opens the result screen for the tapped record, passing the record as the data extra and
 * RecordActivity's class name as the from extra.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.beldero.mfa_hearingtest.model.HearingRecord;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final RecordActivity activity;

	RecordItemClickListener(final RecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		HearingRecord record = (HearingRecord) activity.adapter.getItem(position);
		// A null item at the position opens nothing; otherwise the screen slides in with the
		// platform's left and right slide animations.
		if (record != null) {
			activity.startActivity(new Intent(activity.getApplicationContext(), ResultActivity.class).putExtra("data", record).putExtra("from", RecordActivity.class.getCanonicalName()));
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}
}
