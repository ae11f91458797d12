/*
 * Callback through which RecordAdapter reports records added by addItem and batches removed by
 * removeChecked.
 */
package com.beldero.mfa_hearingtest.widget;

import com.beldero.mfa_hearingtest.model.HearingRecord;

import java.util.Collection;

public interface ListChangeListener {
	
	public void onItemsRemoved(Collection<HearingRecord> items);
	
	public void onItemAdded(HearingRecord item);

}
