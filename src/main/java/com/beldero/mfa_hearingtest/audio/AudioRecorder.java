package com.beldero.mfa_hearingtest.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

/**
 * Captures 44100 Hz stereo 16-bit microphone input on a worker thread and hands the caller
 * fixed-size buffers.
 */
public final class AudioRecorder {

	private int sampleRate = 44100;

	AudioRecord recorder;
	private boolean recording;

	short[] buffer;
	CaptureListener listener;
	volatile boolean stopRequested;
	private Thread workerThread;

	public AudioRecorder() {
		int bufferSize = AudioRecord.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		// AudioRecord takes only whole frames (4 bytes in stereo 16-bit); the minimum need not be one.
		bufferSize = (bufferSize + 3) / 4 * 4;
		this.recorder = new AudioRecord(AudioSource.MIC, this.sampleRate, AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	}

	public void release() {
		stopThread();
		listener = null;
		buffer = null;
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Must run before start(), because RecordTask reads into buffer. bufferDuration is in
	 * milliseconds, and each frame holds two interleaved channels, so 100 ms gives 8820 shorts.
	 */
	public void prepare(CaptureListener listener, int bufferDuration) {
		int bufferSize = (int) (sampleRate * 2 * bufferDuration / 1000F);
		this.buffer = new short[bufferSize];
		this.listener = listener;
	}

	/**
	 * Sets the flag and blocks until the worker leaves its loop. The worker still finishes its
	 * current read first.
	 */
	public void stopThread() {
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

	/**
	 * Joins any previous worker before clearing the flag, so at most one worker reads at a time.
	 */
	public void start() {
		stopThread();
		stopRequested = false;

		// startRecording runs only on the first start(). Later calls reuse the running recorder.
		if (!recording) {
			recording = true;
			recorder.startRecording();
		}
		if (listener != null) {
			listener.onStart();
		}
		workerThread = new Thread(new RecordTask(this));
		workerThread.start();
	}
}
