/*
 * Chains tone settings into a ToneGenerator and plays the result through an AudioPlayer. Each play
 * builds the full sample array from the current settings and hands it to the player, which stops
 * any earlier clip first. stop blocks until the playback thread has finished.
 */
package com.beldero.mfa_hearingtest.audio;

public final class ToneController {

	/**
	 * 0: both channels, 1: left, 2: right
	 */
	private int channel = 0;
	private AudioPlayer player;
	private ToneGenerator generator;

	public ToneController() {
		player = new AudioPlayer();
		generator = new ToneGenerator();
	}

	public ToneController setChannel(int channel) {
		this.channel = channel;
		return this;
	}

	public void release() {
		if (player != null) {
			player.release();
		}
		player = null;
		if (generator != null) {
			generator.release();
		}
		generator = null;
	}

	public void setListener(PlaybackListener listener) {
		player.setListener(listener);
	}

	public ToneController setDuration(int seconds) {
		generator.setDuration(seconds);
		return this;
	}

	public void stop() {
		player.stopThread();
	}

	public ToneController setFrequency(int frequency) {
		generator.setFrequency(frequency);
		return this;
	}

	/**
	 * Samples are built at this call, so any setter must run before play to take effect.
	 */
	public void play() {
		player.play(generator.generateSamples(channel));
	}

	public ToneController setSampleRate(int rate) {
		generator.setSampleRate(rate);
		return this;
	}

	public ToneController setAmplitude(int decibels) {
		generator.setAmplitude(decibels);
		return this;
	}

}
