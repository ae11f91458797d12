package com.beldero.mfa_hearingtest.audio;

/**
 * Worker loop that fills the recorder's buffer and passes it on each time it is full.
 */
class RecordTask implements Runnable {

	final AudioRecorder recorder;

	RecordTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		int num = 0;
		// stopRequested is volatile, so the loop sees a stop at its next check.
		while (!recorder.stopRequested) {
			num += recorder.recorder.read(recorder.buffer, num, recorder.buffer.length - num);
			if (num >= recorder.buffer.length) {
				if (recorder.listener != null) {
					// The same array is reused, so a listener that keeps the data must copy it
					// before returning.
					recorder.listener.onBuffer(recorder.buffer);
				}
				num = 0;
			}
		}
		if (recorder.listener != null) {
			recorder.listener.onFinish();
		}
	}
}
