/*
 * Handles the demo screen's buttons. Next stops the tone and opens AgeActivity. Play toggles the
 * tone and reveals the hidden icon.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

final class DemoClickListener implements View.OnClickListener {
    final DemoActivity activity;

    DemoClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next) {
            activity.tonePlayer.stop();
            activity.startActivity(new Intent(activity.getApplicationContext(), AgeActivity.class));
            activity.finish();
        } else if (id == R.id.play) {
            // The playing flag is set by DemoPlaybackListener's callbacks, not here, so it changes
            // only when the player reports a start or a finish.
            if (activity.playing) {
                activity.tonePlayer.stop();
            } else {
                activity.tonePlayer.play();
            }
            activity.hiddenIcon.setVisibility(View.VISIBLE);
        }
    }
}
