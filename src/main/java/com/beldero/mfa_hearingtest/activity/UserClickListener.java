/*
 * Click listener that sends every click, whatever the view, to the user screen's submit.
 */
package com.beldero.mfa_hearingtest.activity;

import android.view.View;

final class UserClickListener implements View.OnClickListener {
    final UserActivity activity;
    UserClickListener(UserActivity userActivity) {
        activity = userActivity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
