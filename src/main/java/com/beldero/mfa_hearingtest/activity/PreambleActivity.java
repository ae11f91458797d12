package com.beldero.mfa_hearingtest.activity;

import android.os.Bundle;

import com.beldero.mfa_hearingtest.R;

/**
 * Explains the test before the user details are asked for.
 */
public class PreambleActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preamble);
		// Next leads on to the user details screen.
		findViewById(R.id.next).setOnClickListener(new PreambleNextListener(this));
	}
}
