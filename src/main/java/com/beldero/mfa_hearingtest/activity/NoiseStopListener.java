package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

import com.beldero.mfa_hearingtest.model.HearingRecord;

/**
 * Stops sampling and stores the average noise level before moving to the demo.
 */
class NoiseStopListener implements View.OnClickListener {
	final NoiseActivity activity;

	NoiseStopListener(final NoiseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.sampler != null) {
			activity.sampler.stopThread();
		}

		float sum = 0.0f;
		for (Float value : activity.samples) {
			sum += value;
		}

		// The stored value is the mean of the samples in the list, up to the last 100; with none
		// yet it is Double.MIN_VALUE, the record's value for no measurement.
		HearingRecord.defaultNoise = activity.samples.isEmpty() ? Double.MIN_VALUE
				: sum / activity.samples.size();
		activity.startActivity(new Intent(activity.getApplicationContext(), DemoActivity.class));
		activity.finish();
	}
}
