/*
 * Runnable that sets the demo play button's label to the hearing-yes string, meant to be posted to
 * the UI thread.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;

final class DemoYesTextTask implements Runnable {
    final DemoActivity activity;
    DemoYesTextTask(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playButton.setText(R.string.hearing_yes);
    }
}
