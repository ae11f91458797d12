/*
 * Timer tick that runs the age screen's blinkTask on the thread recorded in threadId: directly if
 * it is already there, otherwise through runOnUiThread. It does nothing once the activity is
 * destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import java.util.TimerTask;

final class AgeUiTimerTask extends TimerTask {

    final AgeActivity activity;

    AgeUiTimerTask(AgeActivity ageActivity) {
        super();
        activity = ageActivity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        if (activity.threadId == Thread.currentThread().getId()) {
            activity.blinkTask.run();
        } else {
            activity.runOnUiThread(activity.blinkTask);
        }
    }
}
