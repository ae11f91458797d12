/*
 * Handles a tap in the AdjActivity dialog's choice list: the tapped row position becomes the
 * shared default earphone index in HearingRecord, and then the dialog is closed.
 */
package com.beldero.mfa_hearingtest.activity;

import android.view.View;
import android.widget.AdapterView;

import com.beldero.mfa_hearingtest.model.HearingRecord;

final class AdjLevelItemListener implements AdapterView.OnItemClickListener {
    final AdjActivity activity;
    AdjLevelItemListener(AdjActivity adjActivity) {
        activity = adjActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 to 4 each map to the same index. Any other position leaves defaultEarphone
        // unchanged but still closes the dialog.
        switch (position) {
            case 0:
                HearingRecord.defaultEarphone = 0;
                break;
            case 1:
                HearingRecord.defaultEarphone = 1;
                break;
            case 2:
                HearingRecord.defaultEarphone = 2;
                break;
            case 3:
                HearingRecord.defaultEarphone = 3;
                break;
            case 4:
                HearingRecord.defaultEarphone = 4;
        }
        activity.dismissDialog();
    }
}
