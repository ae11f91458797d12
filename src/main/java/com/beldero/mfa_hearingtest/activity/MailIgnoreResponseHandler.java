/*
 * Accepts a response and does nothing with its status or stream, for requests whose reply needs no
 * handling.
 */
package com.beldero.mfa_hearingtest.activity;

import android.os.Bundle;

import com.beldero.mfa_hearingtest.net.ResponseListener;

import java.io.InputStream;

class MailIgnoreResponseHandler implements ResponseListener {
	final MailActivity activity;

	MailIgnoreResponseHandler(final MailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(final Bundle bundle, final InputStream stream) {
		// The upload response is not used.
	}
}
