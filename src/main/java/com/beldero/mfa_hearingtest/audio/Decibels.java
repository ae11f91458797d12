package com.beldero.mfa_hearingtest.audio;

/**
 * Converts between sample amplitude and a dB scale where 110 dB equals Short.MAX_VALUE.
 */
public final class Decibels {

	/**
	 * sample value of 0 dB, chosen so that 110 dB maps to full scale
	 */
	private static double reference = Math.pow(10,
			Math.log10(Short.MAX_VALUE) - 110.0 / 20);

	/**
	 * Inverse of fromDecibels. A sample of 0 gives negative infinity.
	 */
	public static double toDecibels(double sample) {
		return 20 * Math.log10(sample / reference);
	}

	public static double fromDecibels(double decibels) {
		return Math.pow(10,
				(decibels / 20) + Math.log10(reference));
	}

}
