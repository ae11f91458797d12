/*
 * Ends the ear blink by putting both ear images back to normal and clearing blinkOn, so a later
 * EarBlinkTask run begins with the _100 image. It is skipped after the activity is destroyed.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;

import com.beldero.mfa_hearingtest.R;

final class EarResetTask implements Runnable {
    final AdjActivity activity;
    final Drawable drawable, altDrawable;

    EarResetTask(AdjActivity adjActivity, Drawable leftEarNormal, Drawable rightEarNormal) {
        activity = adjActivity;
        drawable = leftEarNormal;
        altDrawable = rightEarNormal;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        activity.leftEar.setImageResource(R.drawable.ic_left_ear);
        activity.rightEar.setImageResource(R.drawable.ic_right_ear);
        activity.blinkOn = false;
    }
}
