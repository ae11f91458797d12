/*
 * Forwards each click to MailActivity.submit, passing only the clicked view's id.
 */
package com.beldero.mfa_hearingtest.activity;

import android.view.View;

class MailClickListener implements View.OnClickListener {
	final MailActivity activity;

	MailClickListener(final MailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.submit(view.getId());
	}
}
