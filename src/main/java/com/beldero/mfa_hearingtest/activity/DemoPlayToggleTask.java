/*
 * Each run flips blinkOn and swaps the demo play button between ic_btn_play_50 and ic_btn_play, so
 * repeated runs make it blink. It is skipped once the activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;

import com.beldero.mfa_hearingtest.R;

final class DemoPlayToggleTask implements Runnable {
    final DemoActivity activity;
    final Drawable drawable;

    DemoPlayToggleTask(DemoActivity activity, Drawable playDrawable) {
        this.activity = activity;
        drawable = playDrawable;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        activity.blinkOn = !activity.blinkOn;
        activity.playButton.setBackgroundResource(activity.blinkOn ? R.drawable.ic_btn_play_50 : R.drawable.ic_btn_play);
    }
}
