/*
 * Posted to the UI thread to show the age result when the sweep ends on another thread.
 */
package com.beldero.mfa_hearingtest.activity;

final class AgeFinishTask implements Runnable {
    final AgeCountdownListener listener;

    AgeFinishTask(AgeCountdownListener ageCountdownListener) {
        listener = ageCountdownListener;
    }

    @Override
    public void run() {
        listener.activity.showResult();
    }
}
