package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beldero.mfa_hearingtest.R;

/**
 * Hands a feedback mail to the phone's mail apps through a chooser, then closes.
 */
public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ACTION_SENDTO with a bare mailto: limits the chooser to mail apps and leaves the
		// recipient to the user.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
				.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		startActivity(Intent.createChooser(mail, getString(R.string.feedback)));
		finish();
	}
}
