/*
 * Writes each row checkbox's new state into the matching record of the shared RecordAdapter, so
 * that removeChecked can later find the checked records.
 */
package com.beldero.mfa_hearingtest.widget;

import android.widget.CompoundButton;

import com.beldero.mfa_hearingtest.model.HearingRecord;

class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {
	
	final RecordAdapter adapter;

	CheckChangeHandler(RecordAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the row position that bindView stored.
		Integer pos = (Integer) buttonView.getTag();
		adapter.currentItem = adapter.items.get(pos);
		adapter.currentItem.setChecked(isChecked);
	}

}
