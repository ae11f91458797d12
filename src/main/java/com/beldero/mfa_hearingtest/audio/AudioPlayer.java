/*
 * Streams 16-bit stereo PCM samples at 44100 Hz to an AudioTrack on a worker thread running
 * PlayTask. onStart is called on the caller's thread and onFinish on the worker. stopThread raises
 * a volatile flag and joins the worker, so at most one worker writes at a time.
 */
package com.beldero.mfa_hearingtest.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class AudioPlayer {

	int bufferSize;
	AudioTrack track;
	PlaybackListener listener;
	short[] samples;
	volatile boolean stopRequested;
	private boolean playing;
	private Thread workerThread;

	public AudioPlayer() {
		// Stream mode lets PlayTask feed the samples in chunks capped at bufferSize.
		bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
	}

	public void release() {
		stopThread();
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
		listener = null;
		samples = null;
	}

	public void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public void play(short[] samples) {
		stopThread();
		this.samples = samples;
		// A null array still stops the previous clip first, but starts nothing.
		if (this.samples == null) {
			return;
		}
		// The track is started once and stays in the playing state between clips; only release
		// stops it.
		if (!playing) {
			playing = true;
			track.play();
		}
		stopRequested = false;
		if (listener != null) {
			listener.onStart();
		}
		workerThread = new Thread(new PlayTask(this));
		workerThread.start();
	}

	public void stopThread() {
		// The flag ends PlayTask's loop at its next check. join then blocks the caller until the
		// worker has called onFinish.
		stopRequested = true;
		if (workerThread != null) {
			try {
				workerThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				workerThread = null;
			}
		}
	}
}
