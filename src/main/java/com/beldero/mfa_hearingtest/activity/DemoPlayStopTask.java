/*
 * Puts the demo play button back to the plain play icon and clears blinkOn, so the next blink tick
 * starts from ic_btn_play_50. It does nothing after the activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;

import com.beldero.mfa_hearingtest.R;

final class DemoPlayStopTask implements Runnable {
    final DemoActivity activity;
    final Drawable drawable;

    DemoPlayStopTask(DemoActivity activity, Drawable stopDrawable) {
        this.activity = activity;
        drawable = stopDrawable;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        activity.blinkOn = false;
        activity.playButton.setBackgroundResource(R.drawable.ic_btn_play);
    }
}
