/*
 * Routes clicks on the age test screen. The action button toggles between running a round and
 * showing the result. Next ends the test and opens AdjActivity. The result and detail views both
 * open the info dialog.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

final class AgeClickListener implements View.OnClickListener {
    final AgeActivity activity;

    AgeClickListener(AgeActivity ageActivity) {
        activity = ageActivity;
    }

    @Override
    public void onClick(View view) {
        // Animations on both views are stopped on every click, whichever view was hit.
        activity.detailView.clearAnimation();
        activity.resultText.clearAnimation();
        int id = view.getId();
        if (id == R.id.action) {
            activity.idle = !activity.idle;
            if (activity.idle) {
                activity.showResult();
            } else {
                activity.startRound();
            }
        } else if (id == R.id.next) {
            activity.idle = true;
            activity.showResult();
            activity.startActivity(new Intent(activity.getApplicationContext(), AdjActivity.class));
            activity.finish();
        } else if (id == R.id.result) {
            activity.showInfoDialog();
        } else if (id == R.id.detail) {
            activity.showInfoDialog();
        }
    }
}
