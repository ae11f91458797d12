/*
 * Timer tick that runs AdjActivity's updateTask on the thread recorded in threadId: directly if it
 * is already there, otherwise through runOnUiThread. It is skipped once the activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import java.util.TimerTask;

final class UiThreadTimerTask extends TimerTask {

    final AdjActivity activity;

    UiThreadTimerTask(AdjActivity adjActivity) {
        super();
        activity = adjActivity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        if (activity.threadId == Thread.currentThread().getId()) {
            activity.updateTask.run();
        } else {
            activity.runOnUiThread(activity.updateTask);
        }
    }
}
