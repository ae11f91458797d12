/*
 * Handles the delete confirmation dialog: only the positive button removes the checked records
 * from the adapter, and any button dismisses the dialog.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.DialogInterface;

class RecordDeleteConfirmListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	RecordDeleteConfirmListener(final RecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.adapter.removeChecked();
		}
		dialog.dismiss();
	}
}
