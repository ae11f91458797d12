/*
 * Runnable that sets the demo play button's label to the start string, meant to be posted to the
 * UI thread.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;

final class DemoStartTextTask implements Runnable {
    final DemoActivity activity;
    DemoStartTextTask(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playButton.setText(R.string.start);
    }
}
