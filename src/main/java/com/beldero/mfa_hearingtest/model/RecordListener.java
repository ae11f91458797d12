/*
 * Notified by RecordStore for each record it adds or loads; removal sends nothing.
 */
package com.beldero.mfa_hearingtest.model;

public interface RecordListener {
    public void onRecordChanged(HearingRecord record);
}
