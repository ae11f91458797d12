/*
 * Runs on the UI thread after MailSaveTask: shows a success or failure toast, dismisses the dialog
 * and goes back to the main screen, unless the activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;

class MailSaveDoneRunnable implements Runnable {
	final MailSaveTask owner;
	final boolean success;

	MailSaveDoneRunnable(final MailSaveTask owner, final boolean success) {
		super();
		this.owner = owner;
		this.success = success;
	}

	@Override
	public void run() {
		if (!owner.activity.destroyed) {
			int id = success ? R.string.save_ok : R.string.save_fail;
			owner.activity.showToast(id);
			owner.activity.dismissDialog();
			owner.activity.goBackToMain();
		}
	}
}
