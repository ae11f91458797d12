/*
 * Fetches the record count, then posts a MailHintUpdater to the UI thread to show the result.
 */
package com.beldero.mfa_hearingtest.activity;

class MailHintTask implements Runnable {
	final MailActivity activity;

	MailHintTask(final MailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestRecordCount();
		activity.runOnUiThread(new MailHintUpdater(this));
	}
}
