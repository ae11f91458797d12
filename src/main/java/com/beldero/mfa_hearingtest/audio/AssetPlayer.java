/*
 * Plays audio files from the app's assets through one reused MediaPlayer and reports start, finish
 * and failure to a PlayerListener. play stops any current sound and opens the asset descriptor. It
 * then prepares and starts the player synchronously. A natural end of playback reaches the
 * listener through CompletionHandler, while an explicit stop reports onFinish itself.
 */
package com.beldero.mfa_hearingtest.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.beldero.mfa_hearingtest.util.FileUtils;

import java.io.FileDescriptor;
import java.io.IOException;

public final class AssetPlayer {

	private Context context = null;
    /**
     * This field is package-visible so CompletionHandler can report the end of playback.
     */
    PlayerListener listener = null;
	private MediaPlayer mediaPlayer = null;

	private MediaPlayer.OnCompletionListener completionListener = null;

	public AssetPlayer(Context context) {
		this.context = context;
		completionListener = new CompletionHandler(this);
	}

	private void releasePlayer() {
		stop();
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void notifyStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	private void notifyFinish() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	public void release() {
		releasePlayer();
		this.listener = null;
		this.context = null;
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public boolean play(String filename) {
		// Stopping first fires onFinish if a sound was still playing.
		stop();
		boolean isStarted = false;
		AssetFileDescriptor afd = null;
		try {
			if (filename != null) {
				afd = context.getAssets().openFd(filename);
			}
			if (afd != null) {
				FileDescriptor fd = afd.getFileDescriptor();
				// A missing, invalid or empty asset skips playback and falls through to onError.
				if (fd != null && fd.valid() && afd.getLength() > 0) {
					// The MediaPlayer is created once. reset returns it to idle so a new data
					// source can be set.
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setOnCompletionListener(completionListener);
					}
					mediaPlayer.reset();
					// The descriptor covers the whole package file, so the offset and length
					// select just this asset.
					mediaPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
					mediaPlayer.prepare();
					mediaPlayer.start();

					notifyStart();

					isStarted = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The player keeps its own copy of the descriptor, so this one is closed either way.
			FileUtils.closeQuietly(afd);
		}

		if (!isStarted) {
			if (listener != null) {
				listener.onError();
			}
		}
		return isStarted;
	}

	public void stop() {
		// Only a playing player is stopped, so each stop fires onFinish at most once. A sound that
		// has already completed is left to CompletionHandler.
		if (mediaPlayer == null) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			notifyFinish();
		}
	}
}
