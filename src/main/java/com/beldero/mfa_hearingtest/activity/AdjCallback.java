/*
 * Relays player events to AdjActivity: playback start starts its timer, playback finish redraws
 * the screen, and errors are ignored.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.audio.PlayerListener;

class AdjCallback implements PlayerListener {
	final AdjActivity activity;

	AdjCallback(final AdjActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.startTimer();
	}

	@Override
	public void onFinish() {
		activity.refreshDrawing();
	}

	@Override
	public void onError() {}
}
