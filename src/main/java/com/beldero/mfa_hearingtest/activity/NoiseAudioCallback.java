/*
 * Turns each captured audio buffer into a noise level for NoiseActivity and posts the UI callback
 * that shows it.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.audio.CaptureListener;
import com.beldero.mfa_hearingtest.audio.Decibels;

class NoiseAudioCallback implements CaptureListener {
	final NoiseActivity activity;
	final Runnable callback;

	NoiseAudioCallback(final NoiseActivity activity, 
			final Runnable callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onStart() {}

	@Override
	public void onBuffer(final short[] buffer) {
		if (!activity.destroyed) {
			// The level is the root mean square converted to decibels; samples 3 and -4 give
			// squares summing to 25, mean 12.5, RMS about 3.54.
			double sum = 0.0D;
			for (short value : buffer) {
				sum += Math.pow(value, 2);
			}
			sum = Math.sqrt(sum / buffer.length);

			activity.noiseLevel = (float) Decibels.toDecibels(sum);
			activity.runOnUiThread(callback);
		}
	}

	@Override
	public void onFinish() {}
}
