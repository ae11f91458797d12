/*
 * Meters room noise before the test. A single AudioRecorder is prepared with a NoiseAudioCallback
 * that wraps a NoiseUpdateRunnable, and the recorder is then started. It starts only once
 * recording permission is held, either straight from onCreate or later from the permission result.
 * The next button goes to NoiseStopListener. onDestroy sets destroyed and frees the recorder and
 * the DecibelMeter.
 */
package com.beldero.mfa_hearingtest.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.audio.AudioRecorder;
import com.beldero.mfa_hearingtest.widget.DecibelMeter;

import java.util.ArrayList;

/**
 * Measures the room noise through the microphone before the test.
 */
public class NoiseActivity extends BaseActivity {

	AudioRecorder sampler = null;
	final ArrayList<Float> samples = new ArrayList<>();
	float noiseLevel = 0.0f;
	DecibelMeter decibelMeter = null;
	TextView levelText = null;
	boolean destroyed = false;

	private void startSampling() {
		// The null check turns a second call into a no-op, so only one recorder runs. The
		// destroyed check keeps a late permission result from starting one after the screen is
		// gone.
		if (!destroyed && sampler == null) {
			sampler = new AudioRecorder();
			sampler.prepare(new NoiseAudioCallback(this, new NoiseUpdateRunnable(this)), 100);
			sampler.start();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noise);
		decibelMeter = (DecibelMeter) findViewById(R.id.meter);
		levelText = (TextView) findViewById(R.id.level);
		findViewById(R.id.next).setOnClickListener(new NoiseStopListener(this));

		// From API 23 the microphone is asked for at run time; sampling starts once it is granted.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// The result callback does not check request code 1; it reads only the grant result.
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 1);
		} else {
			startSampling();
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty grantResults, as when the request is cancelled, or a denial leaves sampling
		// off. Only the first entry is read because only one permission is requested.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startSampling();
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (sampler != null) {
			sampler.release();
		}
		sampler = null;
		if (decibelMeter != null) {
			decibelMeter.release();
		}
		decibelMeter = null;
		super.onDestroy();
	}
}
