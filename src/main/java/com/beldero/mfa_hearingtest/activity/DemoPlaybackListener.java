/*
 * Keeps the demo screen in step with the tone player. A start sets playing and starts the blink; a
 * finish clears playing and stops the blink.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.audio.PlaybackListener;

final class DemoPlaybackListener implements PlaybackListener {
    final DemoActivity activity;

    DemoPlaybackListener(DemoActivity demoActivity) {
        activity = demoActivity;
    }

    @Override
    public void onStart() {
        activity.playing = true;
        activity.startBlinking();
    }

    @Override
    public void onFinish() {
        activity.playing = false;
        activity.stopBlinking();
    }
}
