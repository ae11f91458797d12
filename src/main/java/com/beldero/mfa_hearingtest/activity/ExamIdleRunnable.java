/*
 * Starts the exam session when run, unless the activity has already been destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

class ExamIdleRunnable implements Runnable {
	final ExamActivity activity;

	ExamIdleRunnable(final ExamActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.destroyed) {
			activity.session.start();
		}
	}
}
