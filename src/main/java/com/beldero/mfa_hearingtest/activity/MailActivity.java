package com.beldero.mfa_hearingtest.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.HearingRecord;
import com.beldero.mfa_hearingtest.net.HttpRequest;
import com.beldero.mfa_hearingtest.net.ResponseListener;
import com.beldero.mfa_hearingtest.util.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Last step of a test: saves the record, sends it to the audiogram service (or queues it when
 * offline) and, on request, has the report mailed.
 */
public class MailActivity extends BaseActivity {

	HearingRecord audiogram = null;
	TextView infoText = null;
	/**
	 * The service's count of records for this email plus this one; 0 while unknown.
	 */
	int recordCount = 0;
	boolean destroyed = false;
	boolean cancelled = false;
	private EditText emailInput = null;

	private void perform(final Bundle args, final ResponseListener listener) {
		// A new request for each call, released as soon as perform returns.
		HttpRequest request = new HttpRequest(getApplicationContext());
		request.setListener(listener);
		request.perform(args);
		request.release();
	}

	/**
	 * Asks the service how many records it holds for the record's email; runs off the UI thread.
	 */
	final void requestRecordCount() {
		String email = audiogram.getEmail();
		// Without a valid email no request is sent and recordCount keeps its value.
		if (HearingRecord.isValidEmail(email)) {
			try {
				Bundle bundle = new Bundle();
				// The email is URL-encoded so characters such as '@' and '+' keep their meaning in
				// the query. Every JVM supports UTF-8, so the catch does not fire in practice.
				bundle.putString("where", Settings.server + "GetAudiogramCount?email=" + URLEncoder.encode(email, "UTF-8"));
				bundle.putString("method", "GET");
				bundle.putInt("timeout", 10000);
				perform(bundle, new MailCountResponseHandler(this));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	final void postAudiogram(final String json) {
		Bundle bundle = new Bundle();
		bundle.putString("content_type", "application/json");
		bundle.putString("accept_type", "application/json");
		bundle.putString("where", Settings.server + "PostAudiogram");
		bundle.putString("method", "POST");
		bundle.putString("post_data", json);
		bundle.putInt("timeout", 10000);
		// The service's reply is not used.
		perform(bundle, new MailIgnoreResponseHandler(this));
	}

	final boolean writeAudiogram(final String file) {
		return writeAudiogram(audiogram, file);
	}

	/**
	 * The send button mails the report to a valid email; the save button saves without mail.
	 */
	final void submit(final int viewId) {
		if (viewId == R.id.send) {
			// Only the send button checks the email. The save button keeps the record's email as
			// it came in.
			emailInput.setError(null);
			String email = emailInput.getText().toString().trim();
			if (!HearingRecord.isValidEmail(email)) {
				emailInput.setError(getString(R.string.invalid_email));
				return;
			}
			audiogram.setEmail(email).setSendMail(true);
		}
		// Runs for both buttons. It is 0 if the count has not been answered.
		audiogram.setTestRecordNum(recordCount);

		dismissDialog();
		// The progress dialog is shown before the save thread starts.
		dialog = ProgressDialog.show(this, null, getString(R.string.loading));
		new Thread(new MailSaveTask(this)).start();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail);
		// Callers must put the record under "data". Without it this is null and the next lines
		// fail.
		audiogram = getIntent().getParcelableExtra("data");

		infoText = (TextView) findViewById(R.id.info);
		emailInput = (EditText) findViewById(R.id.email);
		emailInput.setText(audiogram.getEmail());

		MailClickListener listener = new MailClickListener(this);
		findViewById(R.id.send).setOnClickListener(listener);
		findViewById(R.id.save).setOnClickListener(listener);

		// Network work stays off the UI thread; the dialog covers the screen meanwhile.
		dialog = ProgressDialog.show(this, null, getString(R.string.loading));
		new Thread(new MailHintTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
