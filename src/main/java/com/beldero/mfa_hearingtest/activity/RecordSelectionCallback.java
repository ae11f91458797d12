/*
 * When the list reports removed items, deletes each from the record store, saves the store and
 * refreshes the adapter; additions are ignored.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.widget.ListChangeListener;

import java.util.Collection;

class RecordSelectionCallback implements ListChangeListener {
	final RecordActivity activity;

	RecordSelectionCallback(final RecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemAdded(final HearingRecord item) {}

	@Override
	public void onItemsRemoved(final Collection<HearingRecord> items) {
		for (HearingRecord record : items) {
			activity.recordStore.remove(record);
		}
		// A failed save is logged and reported with a toast, but the adapter is still refreshed.
		try {
			activity.recordStore.save();
		} catch (Exception e) {
			e.printStackTrace();
			activity.showToast("Save fail");
		}
		activity.adapter.notifyDataSetChanged();
	}
}
