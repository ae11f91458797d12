/*
 * Start screen. It points Storage at the app's files directory, loads the queued upload.json on
 * the UI thread, and hands the store and file to a SplashLoadTask thread. start opens MainActivity
 * and finishes this screen. The uploader and the destroyed, finished and started fields are kept
 * here for that task.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.model.RecordStore;
import com.beldero.mfa_hearingtest.net.HttpRequest;
import com.beldero.mfa_hearingtest.util.Storage;

import org.json.JSONException;

import java.io.File;

/**
 * Start screen: sets up the storage directory, sends the queued records in upload.json on a
 * worker thread, then opens the main screen.
 */
public class SplashActivity extends BaseActivity {

	HttpRequest uploader = null;
	boolean destroyed = false;
	boolean finished = false;
	boolean started = false;

	final void sleepFor(final long ms) {
		sleep(ms);
	}

	final void start() {
		started = true;
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		hideActionBar();

		// The base directory is set before any path is resolved below.
		Storage.setBaseDir(getFilesDir().getPath());
		Storage.createBaseDir();

		File file = new File(Storage.resolvePath("upload.json"));
		RecordStore store = new RecordStore();
		try {
			store.load(file);
		} catch (JSONException e) {
			// If upload.json does not parse, the error is only logged and the task still starts
			// with the store as load left it.
			e.printStackTrace();
		}
		new Thread(new SplashLoadTask(this, store, file)).start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (uploader != null) {
			// Frees the uploader, if one was assigned, when the screen goes away.
			uploader.release();
		}
		uploader = null;
		super.onDestroy();
	}
}
