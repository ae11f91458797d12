/*
 * Forwards each record-changed event to RecordActivity by adding that record to its list adapter.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.RecordListener;

class RecordAddListener implements RecordListener {
	final RecordActivity activity;

	RecordAddListener(final RecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRecordChanged(final HearingRecord record) {
		activity.adapter.addItem(record);
	}
}
