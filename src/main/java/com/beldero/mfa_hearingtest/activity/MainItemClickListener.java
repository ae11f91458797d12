/*
 * Picks a vendor id string from the tapped list position, passes it to the activity and closes the
 * dialog.
 */
package com.beldero.mfa_hearingtest.activity;

import android.view.View;
import android.widget.AdapterView;

class MainItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainItemClickListener(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		String vendor;

		// Position 1 selects one fixed id; every other position, including 0, selects the other.
		switch (position) {
		case 1:
			vendor = "5ada87ee-6002-4ceb-8d53-5c9bc9b26049";
			break;

		default:
			vendor = "d985403d-f0b0-4c7c-be90-70f1d7a2379f";
			break;
		}

		activity.setVendor(vendor);
		activity.dismissDialog();
	}
}
