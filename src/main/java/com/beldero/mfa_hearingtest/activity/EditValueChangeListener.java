/*
 * Applies chart edits on the edit screen. The level is stored under its hertz key in the left map,
 * the right map or both, and a toast names the ear, frequency and level. Clearing an ear only
 * cancels the toast.
 */
package com.beldero.mfa_hearingtest.activity;

import com.beldero.mfa_hearingtest.R;
import com.beldero.mfa_hearingtest.widget.ChartStateListener;

final class EditValueChangeListener implements ChartStateListener {
    final EditActivity activity;

    EditValueChangeListener(EditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onValueChanged(int ear, int hertz, int level) {
        String tip = null;
        switch (ear) {
            // Ear 0 applies the level to both ears and names both.
            case 0:
                activity.leftLevels.put(hertz, level);
                activity.rightLevels.put(hertz, level);
                tip = activity.getString(R.string.left_ear) + ", " +
                        activity.getString(R.string.right_ear);
                break;
            case 1:
                activity.leftLevels.put(hertz, level);
                tip = activity.getString(R.string.left_ear);
                break;
            case 2:
                activity.rightLevels.put(hertz, level);
                tip = activity.getString(R.string.right_ear);
                break;
        }
        // For example, ear 1 at 1000 Hz and level 30 gives the left-ear label, a space, 1000
        // followed by the hertz string, a space, then 30 followed by the decibel string. An ear
        // outside 0 to 2 stores nothing but still shows a toast.
        String message = tip + " " + hertz + activity.getString(R.string.hertz) + " " +
                level + activity.getString(R.string.decibel);

        activity.showToast(message);
    }

    @Override
    public void onCleared(int ear) {
        activity.cancelToast();
    }
}
