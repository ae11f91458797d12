/*
 * Exam screen buttons. Every click first stops the tone. Then play restarts it, and yes or no
 * passes the answer to the session, so an answer always silences the tone.
 */
package com.beldero.mfa_hearingtest.activity;

import android.view.View;

import com.beldero.mfa_hearingtest.R;

final class ExamClickListener implements View.OnClickListener {
    final ExamActivity activity;

    ExamClickListener(ExamActivity examActivity) {
        activity = examActivity;
    }

    @Override
    public void onClick(View view) {
        activity.tonePlayer.stop();
        int id = view.getId();
        if (id == R.id.exam_play) {
            activity.tonePlayer.play();
        } else if (id == R.id.exam_yes) {
            activity.session.answer(true);
        } else if (id == R.id.exam_no) {
            activity.session.answer(false);
        }
    }
}
