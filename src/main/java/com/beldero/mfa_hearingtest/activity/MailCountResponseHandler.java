/*
 * Stores the record count returned by the server, plus one, in MailActivity.recordCount.
 */
package com.beldero.mfa_hearingtest.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.beldero.mfa_hearingtest.net.ResponseListener;
import com.beldero.mfa_hearingtest.util.FileUtils;

import java.io.InputStream;

class MailCountResponseHandler implements ResponseListener {
	final MailActivity activity;

	MailCountResponseHandler(final MailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(final Bundle bundle, final InputStream stream) {
		if (!activity.destroyed) {
			String body = null;

			int status = bundle.getInt("code");

			// Any status other than 200 leaves body null, so recordCount stays unchanged.
			if (status == 200) {
				body = FileUtils.readStream(stream);
			}

			if (!TextUtils.isEmpty(body)) {
				try {
					// Integer.decode also accepts 0x hex and leading-zero octal text; a body of 41
					// sets the count to 42, and unparsable text is logged and leaves it as it was.
					activity.recordCount = Integer.decode(body);
					activity.recordCount++;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
