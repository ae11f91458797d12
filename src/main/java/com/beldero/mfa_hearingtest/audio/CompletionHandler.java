/*
 * Passes a MediaPlayer's natural completion to the AssetPlayer's current listener, read at the
 * moment playback completes.
 */
package com.beldero.mfa_hearingtest.audio;

import android.media.MediaPlayer;

class CompletionHandler implements MediaPlayer.OnCompletionListener {

	final AssetPlayer player;

	CompletionHandler(AssetPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (player.listener != null) {
			player.listener.onFinish();
		}
	}
}
