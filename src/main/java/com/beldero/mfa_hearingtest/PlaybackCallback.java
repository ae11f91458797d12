/*
 * Start and finish notifications that both the playback and the capture listener interfaces
 * extend.
 */
package com.beldero.mfa_hearingtest;

public interface PlaybackCallback {
	
	void onStart();
	void onFinish();
}
