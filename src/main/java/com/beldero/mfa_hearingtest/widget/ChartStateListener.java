package com.beldero.mfa_hearingtest.widget;

public interface ChartStateListener {
	
	/**
	 * earId is 0 for both ears, 1 for left and 2 for right. dB is a hearing level.
	 */
	public void onValueChanged(int earId, int frequency, int dB);
	
	public void onCleared(int earId);

}
