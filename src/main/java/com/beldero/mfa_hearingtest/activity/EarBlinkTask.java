/*
 * Blink step for the ear selector. Each run flips blinkOn and shows the selected ear with its _100
 * image when blinkOn is true and its normal image when false, leaving the other ear alone.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;

import com.beldero.mfa_hearingtest.R;

final class EarBlinkTask implements Runnable {
    final AdjActivity activity;
    final Drawable drawable, altDrawable;

    EarBlinkTask(AdjActivity adjActivity, Drawable leftEarNormal, Drawable rightEarNormal) {
        activity = adjActivity;
        drawable = leftEarNormal;
        altDrawable = rightEarNormal;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        activity.blinkOn = !activity.blinkOn;
        // Blink only the ear that is currently selected
        switch (activity.selectedEar) {
            // Case 1 is the left ear and case 2 the right. Any other selectedEar still flips
            // blinkOn but changes no image.
            case 1:
                activity.leftEar.setImageResource(activity.blinkOn ? R.drawable.ic_left_ear_100 : R.drawable.ic_left_ear);
                break;
            case 2:
                activity.rightEar.setImageResource(activity.blinkOn ? R.drawable.ic_right_ear_100 : R.drawable.ic_right_ear);
                break;
        }
    }
}
