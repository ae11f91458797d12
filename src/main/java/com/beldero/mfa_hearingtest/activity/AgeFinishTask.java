package com.beldero.mfa_hearingtest.activity;

/**
 * Runs showResult on the UI thread for the countdown listener.
 */
final class AgeFinishTask implements Runnable {
    final AgeCountdownListener outer;

    AgeFinishTask(AgeCountdownListener ageCountdownListener) {
        outer = ageCountdownListener;
    }

    @Override
    public void run() {
        outer.activity.showResult();
    }
}
