/*
 * UI-thread step after a save: it shows a success or failure toast, closes the dialog and finishes
 * the edit screen, unless the activity was destroyed in the meantime.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;

final class EditSaveResultTask implements Runnable {
    final EditSaveTask task;
    final boolean success;

    EditSaveResultTask(EditSaveTask editSaveTask, boolean saveSuccess) {
        task = editSaveTask;
        success = saveSuccess;
    }

    @Override
    public void run() {
        if (task.activity.destroyed) {
            return;
        }
        task.activity.showToast(success ? R.string.save_ok : R.string.save_fail);
        task.activity.dismissDialog();
        task.activity.finish();
    }
}
