package com.beldero.mfa_hearingtest.model;

public abstract interface RecordListener {
    /**
     * Called once for each record added or loaded. It is not called on remove.
     */
    public abstract void onRecordChanged(HearingRecord record);
}
