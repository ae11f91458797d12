/*
 * Background save of the edited audiogram. It builds the record, writes it to exam.json through
 * writeAudiogram and clears it, then hands the outcome to the UI thread and sets cancelled.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.model.HearingRecord;

final class EditSaveTask implements Runnable {
    final EditActivity activity;

    EditSaveTask(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void run() {
        HearingRecord audiogram = activity.buildAudiogram();
        boolean result = activity.writeAudiogram(audiogram, "exam.json");

        if (audiogram != null) {
            audiogram.clear();
        }

        activity.sleep(0);

        activity.runOnUiThread(new EditSaveResultTask(this, result));
        activity.cancelled = true;
    }
}
