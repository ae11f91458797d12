/*
 * On the UI thread, records the latest noise level and shows it on the meter and as a high or
 * normal label.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;

class NoiseUpdateRunnable implements Runnable {
	final NoiseActivity activity;
	
	NoiseUpdateRunnable(final NoiseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.samples.add(activity.noiseLevel);
			// Dropping the oldest entry caps the list at 100 samples.
			if (activity.samples.size() > 100) {
				activity.samples.remove(0);
			}

			activity.decibelMeter.setDecibel(activity.noiseLevel);
			// Levels above 60.0 show the high label; 60.0 itself counts as normal.
			activity.levelText.setText(activity.noiseLevel > 60.0f ? R.string.noise_high : R.string.noise_normal);
		}
	}
}
