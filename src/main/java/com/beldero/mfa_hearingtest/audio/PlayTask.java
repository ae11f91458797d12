/*
 * Writes an AudioPlayer's samples to its track in chunks until all are written or a stop is
 * requested. It then flushes and calls onFinish on this worker thread.
 */
package com.beldero.mfa_hearingtest.audio;

class PlayTask implements Runnable {

	final AudioPlayer player;

	PlayTask(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		int numWrite = 0;
		while (!player.stopRequested && numWrite != player.samples.length) {
			int num = (player.samples.length - numWrite) > player.bufferSize ? player.bufferSize
					: player.samples.length - numWrite;
			// numWrite advances by the count the track reports as written.
			numWrite += player.track.write(player.samples, numWrite, num);
		}
		player.track.flush();
		if (player.listener != null) {
			player.listener.onFinish();
		}
	}
}
