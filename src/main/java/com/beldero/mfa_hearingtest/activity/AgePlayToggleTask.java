/*
 * Each run swaps the action button between the icon for the current sweep frequency and the play
 * icon, so that repeated runs make it blink while a round is active.
 */
package com.beldero.mfa_hearingtest.activity;

import android.graphics.drawable.Drawable;

import com.beldero.mfa_hearingtest.R;

final class AgePlayToggleTask implements Runnable {
    final AgeActivity activity;
    final Drawable drawable;

    AgePlayToggleTask(AgeActivity activity, Drawable playDrawable) {
        this.activity = activity;
        this.drawable = playDrawable;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        // An idle round leaves the button untouched, so late ticks change nothing.
        if (activity.idle) {
            return;
        }
        activity.blinkOn = !activity.blinkOn;
        int frequencyIcon = activity.iconForFrequency(activity.currentFrequency);
        activity.actionButton.setBackgroundResource(activity.blinkOn ? frequencyIcon : R.drawable.ic_btn_play);
    }
}
