/*
 * Receives the outcome of a Facebook share and logs each outcome, cancel, error or success, with
 * the same empty message under ResultActivity.TAG.
 */
package com.beldero.mfa_hearingtest.activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ResultShareCallback implements FacebookCallback<Sharer.Result> {
	final ResultActivity activity;

	ResultShareCallback(final ResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.logMessage(ResultActivity.TAG, "");
	}

	@Override
	public void onError(final FacebookException exception) {
		activity.logMessage(ResultActivity.TAG, "");
	}

	@Override
	public void onSuccess(final Sharer.Result result) {
		activity.logMessage(ResultActivity.TAG, "");
	}
}
