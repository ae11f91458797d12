/*
 * Saves the audiogram to exam.json, then posts it when a network is available or also writes
 * upload.json otherwise, and reports the outcome on the UI thread.
 */
package com.beldero.mfa_hearingtest.activity;

import android.text.TextUtils;

import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.net.BaseRequest;

class MailSaveTask implements Runnable {
	final MailActivity activity;

	MailSaveTask(final MailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		String data = HearingRecord.toJsonArray(activity.audiogram);
		boolean saved = false;

		// Empty JSON skips the write, so saved stays false and nothing is sent.
		if (!TextUtils.isEmpty(data)) {
			saved = activity.writeAudiogram("exam.json");
		}

		if (saved) {
			if (BaseRequest.isNetworkAvailable(activity.getApplicationContext())) {
				activity.postAudiogram(data);
			} else {
				activity.writeAudiogram("upload.json");
			}
		}

		activity.sleep(0);
		activity.cancelled = true;
		
		activity.runOnUiThread(new MailSaveDoneRunnable(this, saved));
	}
}
