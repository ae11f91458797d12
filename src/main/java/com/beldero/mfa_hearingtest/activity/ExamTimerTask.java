package com.beldero.mfa_hearingtest.activity;

import java.util.TimerTask;

/**
 * The timer fires on its own thread, so the UI change is sent to the UI thread.
 */
class ExamTimerTask extends TimerTask {
	final ExamActivity activity;
	
	ExamTimerTask(final ExamActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			// Runs blinkTask directly only when already on the UI thread.
			if (activity.uiThreadId != Thread.currentThread().getId()) {
				activity.runOnUiThread(activity.blinkTask);
			} else {
				activity.blinkTask.run();
			}
		}
	}
}
