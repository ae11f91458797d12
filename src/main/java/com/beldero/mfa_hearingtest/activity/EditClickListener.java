/*
 * Routes clicks on the edit screen. Reset and save go to the activity, and detail opens the detail
 * dialog. Left or right picks which ear the chart edits and swaps the two buttons' dark and light
 * backgrounds to mark the choice.
 */
package com.beldero.mfa_hearingtest.activity;

import android.view.View;

import com.beldero.mfa_hearingtest.R;

final class EditClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditClickListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.detailView.clearAnimation();
        int id = view.getId();
        if (id == R.id.reset) {
            activity.resetChart();
        } else if (id == R.id.save) {
            activity.save();
        } else if (id == R.id.detail) {
            activity.showDetailDialog();
        } else if (id == R.id.left) {
            // Ear 1 is left and ear 2 is right, matching the codes that EditValueChangeListener
            // treats as left and right.
            activity.chart.setCurrentEar(1);
            activity.leftEarButton.setBackgroundResource(R.drawable.blue_dark);
            activity.rightEarButton.setBackgroundResource(R.drawable.red_light);
        } else if (id == R.id.right) {
            activity.chart.setCurrentEar(2);
            activity.leftEarButton.setBackgroundResource(R.drawable.blue_light);
            activity.rightEarButton.setBackgroundResource(R.drawable.red_dark);
        }
    }
}
