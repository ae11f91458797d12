/*
 * Timer tick that runs the demo screen's blinkTask on the thread recorded in uiThreadId: directly
 * if it is already there, otherwise through runOnUiThread. It is skipped once the activity is
 * destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import java.util.TimerTask;

final class DemoUiTimerTask extends TimerTask {
    final DemoActivity activity;

    DemoUiTimerTask(DemoActivity demoActivity) {
        super();
        activity = demoActivity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        if (activity.uiThreadId == Thread.currentThread().getId()) {
            activity.blinkTask.run();
        } else {
            activity.runOnUiThread(activity.blinkTask);
        }
    }
}
