package com.beldero.mfa_hearingtest.activity;

import com.facebook.p;
import com.facebook.r;
import com.facebook.share.b_2;

/**
 * Each callback only logs under ResultActivity.TAG.
 */
class ResultShareCallback implements p {
	final ResultActivity activity;

	ResultShareCallback(final ResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.logMessage(ResultActivity.TAG, "");
	}

	@Override
	public void a(final r exception) {
		activity.logMessage(ResultActivity.TAG, "");
	}

	public void a(final b_2 result) {
		activity.logMessage(ResultActivity.TAG, "");
	}

	@Override
	public void a(final Object result) {
		// The untyped overload casts and forwards to the typed one.
		a((b_2) result);
	}
}
