/*
 * Starts the splash activity unless it has already started, so posting this task a second time
 * does nothing.
 */
package com.beldero.mfa_hearingtest.activity;

final class PendingStartTask implements Runnable {
    final SplashLoadTask task;

    PendingStartTask(SplashLoadTask splashLoadTask) {
        task = splashLoadTask;
    }

    @Override
    public void run() {
        if (task.activity.started) {
            return ;
        }
        task.activity.start();
    }
}
