/*
 * On the UI thread, dismisses the activity's dialog and, when recordCount is positive, shows it in
 * the hint text; skipped once the activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;

class MailHintUpdater implements Runnable {
	final MailHintTask owner;

	MailHintUpdater(final MailHintTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!owner.activity.destroyed) {
			owner.activity.dismissDialog();
			if (owner.activity.recordCount > 0) {
				owner.activity.infoText.setText(owner.activity.getString(R.string.hint_mail, owner.activity.recordCount));
			}
		}
	}
}
