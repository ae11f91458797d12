/*
 * Builds a sine tone as interleaved 16-bit stereo samples. The array holds the full duration plus
 * 0.1 s of fade-in and 0.1 s of fade-out. Even indices hold the left channel and odd indices the
 * right.
 */
package com.beldero.mfa_hearingtest.audio;

final class ToneGenerator {

	private static final String TAG = ToneGenerator.class.getSimpleName();

	private int sampleRate;
	/**
	 * unit: hz
	 */
	private int frequency;
	/**
	 * unit: seconds
	 */
	private int duration;
	/**
	 * peak sample amplitude, converted from decibels
	 */
	private double amplitude;

	public ToneGenerator() {
	}

	private static double sine(double phi) {
		double sin;
		switch (0) {
		case 0:
			sin = Math.sin(phi);
			break;
		case 1:
			sin = Math.cos(phi);
			break;
		default:
			sin = 0;
		}
		return sin;
	}

	public ToneGenerator setAmplitude(double decibels) {
		// For example, 90 dB gives a peak sample of about 3277.
		amplitude = Decibels.fromDecibels(decibels);
		return this;
	}

	public ToneGenerator setSampleRate(int rate) {
		sampleRate = rate;
		return this;
	}

	public void release() {
	}

	public ToneGenerator setFrequency(int value) {
		frequency = value;
		return this;
	}

	public ToneGenerator setDuration(int seconds) {
		duration = seconds;
		return this;
	}

	/**
	 * Builds interleaved stereo samples. channel: 0 both, 1 left, 2 right.
	 */
	public short[] generateSamples(int channel) {
		final int numSamples = sampleRate * duration;
		final int fadeInSamples = (int) (sampleRate * 0.1F);
		final int fadeOutSamples = (int) (sampleRate * 0.1F);

		final double period = (double) sampleRate / frequency;

		// For example, 44100 Hz and 2 seconds give 88200 frames plus 4410 fade frames each side,
		// so 194040 shorts.
		final short[] samples = new short[2 * (numSamples + fadeInSamples + fadeOutSamples)];
		final int fadeOutStartAt = samples.length - 2 * fadeOutSamples;

		for (int i = 0, j = 1; j < samples.length; i += 2, j += 2) {
			// i/2 is the frame index. For example, at 20000 Hz the period is 2.205 frames.
			final double cycle = i / 2 % period;
			final double theta = 2 * Math.PI * (cycle / period);

			double outputSample = sine(theta) * amplitude;

			// The fade-in ramps the level linearly from 0 to 1 over the first 4410 frames.
			if (i < 2 * fadeInSamples) {
				outputSample *= (double) i / (2 * fadeInSamples);
			}

			if (j > fadeOutStartAt) {
				// This scales the sample by 1 minus twice its fraction through the fade-out span,
				// clamped at zero. Output is therefore silent from halfway through that span on.
				double step = (double) (i - fadeOutStartAt) / (2 * fadeOutSamples) * outputSample * 2.0;
				if (outputSample > 0) {
					outputSample -= step;
					if (outputSample < 0) {
						outputSample = 0;
					}
				} else {
					outputSample -= step;
					if (outputSample > 0) {
						outputSample = 0;
					}
				}
			}

			// The channel left unset stays 0. Any channel value other than 0, 1 or 2 leaves the
			// whole array silent.
			if (channel == 1) {
				samples[i] = (short) outputSample;
			} else if (channel == 2) {
				samples[j] = (short) outputSample;
			} else if (channel == 0) {
				samples[j] = samples[i] = (short) outputSample;
			}
		}
		return samples;
	}

}
