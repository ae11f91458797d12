/*
 * Rebuilds a HearingRecord from a Parcel by reading each field in the order writeToParcel writes
 * it; newArray supplies typed arrays.
 */
package com.beldero.mfa_hearingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HearingRecordCreator implements Parcelable.Creator<HearingRecord> {

    public HearingRecord createFromParcel(Parcel source) {
        // The checked flag is not in the Parcel, so it stays false.
        HearingRecord result = new HearingRecord();
        result.sendMail = source.readInt() == 1;
        result.spendTime = source.readInt();
        result.age = source.readInt();
        result.testType = source.readInt();
        result.gender = source.readInt();
        result.earphone = source.readInt();
        // The seventh slot also holds spendTime and overwrites the value just read with the same
        // number.
        result.spendTime = source.readInt();
        result.highFreqHeard = source.readInt();
        result.testRecordNum = source.readLong();
        result.noise = source.readDouble();
        result.longitude = source.readDouble();
        result.latitude = source.readDouble();
        result.deviceSn = source.readString();
        result.fileName = source.readString();
        result.phone = source.readString();
        result.email = source.readString();
        result.vendorCode = source.readString();
        result.langCode = source.readString();
        result.tag = source.readString();
        // Fills the list the constructor made; ToneResult's class loader lets the Parcel find its
        // CREATOR.
        source.readList(result.toneResults, ToneResult.class.getClassLoader());
        return result;
    }

    public HearingRecord[] newArray(int size) {
        return new HearingRecord[size];
    }
}
