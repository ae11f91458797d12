/*
 * Runs startup work for the splash screen off the UI thread. It hands up to ten stored records to
 * an HTTP uploader, removes every record it took from the store, then deletes the file when the
 * store is empty or saves the rest. It finally posts PendingStartTask to the UI thread and sets
 * finished.
 */
package com.beldero.mfa_hearingtest.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.model.RecordStore;
import com.beldero.mfa_hearingtest.net.HttpRequest;
import com.beldero.mfa_hearingtest.util.Settings;
import com.beldero.mfa_hearingtest.net.BaseRequest;

import java.io.File;
import java.util.ArrayList;

class SplashLoadTask implements Runnable {
	final SplashActivity activity;
	final RecordStore records;
	final File file;

	SplashLoadTask(final SplashActivity activity,
			final RecordStore records,
			final File file) {
		super();
		this.activity = activity;
		this.records = records;
		this.file = file;
	}

	@Override
	public void run() {
		activity.uploader = new HttpRequest(activity.getApplicationContext());
		activity.uploader.setListener(new DataLoadCallback(this));

		ArrayList<HearingRecord> sent = new ArrayList<HearingRecord>();
		Bundle bundle = new Bundle();
		int limits = 10;

		for (HearingRecord record : records.getRecords()) {
			// Stopping early, on destroy, after ten requests or when the network is gone, leaves
			// the remaining records stored.
			if (activity.destroyed || limits == 0 || !BaseRequest.isNetworkAvailable(activity.getApplicationContext())) {
				break;
			}

			// A record joins sent even when its JSON is empty; it is then removed without a
			// request and does not use up the limit.
			sent.add(record);
			// sendMail is set false only while serializing, so the posted JSON carries false and
			// the stored record keeps its flag.
			boolean sendMail = record.getSendMail();
			record.setSendMail(false);
			String json = HearingRecord.toJsonArray(record);
			record.setSendMail(sendMail);

			if (!TextUtils.isEmpty(json)) {
				bundle.clear();
				bundle.putString("content_type", "application/json");
				bundle.putString("accept_type", "application/json");
				bundle.putString("where", Settings.server + "PostAudiogramUnEx");
				bundle.putString("method", "POST");
				bundle.putString("post_data", json);
				bundle.putInt("timeout", 10000);

				activity.uploader.perform(bundle);
				limits--;
			}
		}

		if (sent.size() > 0) {
			for (HearingRecord r : sent) {
				records.remove(r);
			}
			// An empty store has its file deleted rather than saved.
			if (records.size() == 0) {
				file.delete();
			} else {
				try {
					records.save();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		activity.sleepFor(0);
		activity.runOnUiThread(new PendingStartTask(this));
		activity.finished = true;
	}
}
