package com.beldero.mfa_hearingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ToneResultCreator implements Parcelable.Creator<ToneResult> {

    /**
     * Reads the fields in the order they are written: ear, frequency, decibel, yesLevel,
     * noLevel.
     */
    public ToneResult createFromParcel(Parcel source) {
        ToneResult result = new ToneResult();
        result.ear = source.readInt();
        result.frequency = source.readInt();
        result.decibel = source.readInt();
        result.yesLevel = source.readInt();
        result.noLevel = source.readInt();
        return result;
    }

    public ToneResult[] newArray(int size) {
        return new ToneResult[size];
    }
}
