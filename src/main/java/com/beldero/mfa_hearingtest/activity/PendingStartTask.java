package com.beldero.mfa_hearingtest.activity;

final class PendingStartTask implements Runnable {
    final SplashLoadTask activity;

    PendingStartTask(SplashLoadTask splashLoadTask) {
        activity = splashLoadTask;
    }

    @Override
    public void run() {
        // Guard keeps start() from running twice when this runnable is posted more than once.
        if (activity.activity.started) {
            return ;
        }
        activity.activity.start();
    }
}
