/*
 * Adds delivery of each full buffer of captured samples to PlaybackCallback.
 */
package com.beldero.mfa_hearingtest.audio;

import com.beldero.mfa_hearingtest.PlaybackCallback;

public interface CaptureListener extends PlaybackCallback {

	public void onBuffer(short[] buffer);
}
