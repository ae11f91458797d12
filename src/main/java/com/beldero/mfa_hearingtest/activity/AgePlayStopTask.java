package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;

import com.beldero.mfa_hearingtest.R;

final class AgePlayStopTask implements Runnable {
    final AgeActivity activity;
    final Drawable drawable;

    AgePlayStopTask(AgeActivity activity, Drawable stopDrawable) {
        this.activity = activity;
        this.drawable = stopDrawable;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        // Resets the blink flag so the next toggle starts from the frequency icon.
        activity.blinkOn = false;
        activity.actionButton.setBackgroundResource(R.drawable.ic_btn_play);
    }
}
