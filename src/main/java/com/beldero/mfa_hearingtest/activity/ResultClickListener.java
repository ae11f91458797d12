/*
 * Handles the result screen's buttons after stopping the detail button's animation: detail opens
 * the chart dialog, and finish either closes the screen or moves on to the mail screen.
 */
package com.beldero.mfa_hearingtest.activity;

import android.content.Intent;
import android.view.View;

import com.beldero.mfa_hearingtest.R;

class ResultClickListener implements View.OnClickListener {
    final ResultActivity activity;

    ResultClickListener(final ResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.detailButton.clearAnimation();
        int id = view.getId();
        if (id == R.id.detail) {
            activity.showChartDialog();
        } else if (id == R.id.finish) {
            // A source equal to RecordActivity's name just closes; any other source, including
            // null, opens MailActivity with the result as its data extra.
            if (RecordActivity.class.getCanonicalName().equals(activity.source)) {
                activity.finish();
            } else {
                activity.startActivity(new Intent().setClass(activity.getApplicationContext(), MailActivity.class).putExtra("data", activity.result));
                activity.finishWithAnimation(true);
            }
        }

    }
}
