/*
 * Advances the age test's falling tone sweep each time a tone finishes: the frequency drops by
 * 2000 and a message is sent to the handler 200 ms later, until the floor ends the round.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.audio.PlaybackListener;

final class AgeCountdownListener implements PlaybackListener {
    final AgeActivity activity;
    AgeCountdownListener(AgeActivity ageActivity) {
        activity = ageActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        if (activity.destroyed) {
            return;
        }
        if (activity.idle) {
            return;
        }
        // Step the frequency down; stop once the lowest step is reached
        activity.currentFrequency = activity.currentFrequency - 2000;
        // From 4000 the step gives 2000, which is still played. From 2000 it gives 0, which is
        // clamped back to 2000, and the round ends.
        if (activity.currentFrequency < 2000) {
            activity.currentFrequency = 2000;
            activity.idle = true;
            if (Thread.currentThread().getId() == activity.threadId) {
                activity.showResult();
            } else {
                activity.runOnUiThread(new AgeFinishTask(this));
            }
        } else {
            activity.handler.sendEmptyMessageDelayed(-1, 200);
        }
    }
}
