/*
 * Collects the test taker's gender, name, age, email and phone into HearingRecord's shared default
 * fields, then opens the activity whose class name arrived in the next extra. submit stops at the
 * first invalid field and marks it, and values stored before that point keep their new values.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.util.Settings;

public class UserActivity extends BaseActivity {
	private View nextButton = null;
	private EditText ageInput = null;
	private EditText nameInput = null;
	private EditText phoneInput = null;
	private EditText emailInput = null;
	private RadioButton maleRadio = null;
	
	/**
	 * Errors are cleared first so only a problem from this attempt stays shown.
	 */
	final void submit() {
		ageInput.setError(null);
		nameInput.setError(null);
		phoneInput.setError(null);
		emailInput.setError(null);
		
		// Gender 0 means male; anything else, including no choice, is stored as 1.
		HearingRecord.defaultGender = maleRadio.isChecked() ? 0 : 1;
		
		String name = nameInput.getText().toString().trim();
		HearingRecord.defaultFileName = TextUtils.isEmpty(name) ? nameInput.getHint().toString() : name;
		
		String ageString = ageInput.getText().toString().trim();
		// Like the name, an empty age uses the hint, so a hint that is not a positive number makes
		// an empty field fail.
		ageString = TextUtils.isEmpty(ageString) ? ageInput.getHint().toString() : ageString;
		
		int age = parseAge(ageString);
		if (age < 1) {
			ageInput.setError(getString(R.string.invalid_age));
		} else {
			HearingRecord.defaultAge = age;
			
			String email = emailInput.getText().toString().trim();
			// Email is optional: empty passes, and only non-empty text is validated.
			if (!TextUtils.isEmpty(email) && !HearingRecord.isValidEmail(email)) {
				emailInput.setError(getString(R.string.invalid_email));
			} else {
				HearingRecord.defaultEmail = email;
				// Phone is reset to null first so an empty field clears a value left by an earlier
				// submission.
				HearingRecord.defaultPhone = null;
				
				String phone = phoneInput.getText().toString().trim();
				if (!TextUtils.isEmpty(phone)) {
					HearingRecord.defaultPhone = phone;
				}
				
				Intent intent = getIntent();
				// The next extra must hold a full class name, which setClassName uses as given.
				Intent next = new Intent().setClassName(getApplicationContext(), intent.getStringExtra("next"));
				
				startActivity(next);
				finish();
			}
		}
	}
	
	/**
	 * Returns Integer.MIN_VALUE for empty, non-numeric, zero or negative input, so callers only
	 * check below 1; 42 gives 42, while 0 and abc give MIN_VALUE.
	 */
	private int parseAge(final String age) {
		int value = Integer.MIN_VALUE;
		if (!TextUtils.isEmpty(age)) {
			try {
				value = Integer.valueOf(age);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (value < 1) {
				value = Integer.MIN_VALUE;
			}
		}
		return value;
	}
	
	private void initViews() {
		nextButton = findViewById(R.id.next);
		ageInput = (EditText) findViewById(R.id.age);
		nameInput = (EditText) findViewById(R.id.name);
		phoneInput = (EditText) findViewById(R.id.phone);
		emailInput = (EditText) findViewById(R.id.email);
		maleRadio = (RadioButton) findViewById(R.id.male);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The button height follows the shorter screen edge, so it matches in portrait and
		// landscape; a 1080 by 1920 screen gives 1080 times Settings.ratio.
		int edge = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		nextButton.getLayoutParams().height = (int) (edge * Settings.ratio);
		nextButton.setOnClickListener(new UserClickListener(this));
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_user, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		nextButton = null;
		ageInput = null;
		nameInput = null;
		phoneInput = null;
		emailInput = null;
		super.onDestroy();
	}
}
