package com.beldero.mfa_hearingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ToneResultCreator implements Parcelable.Creator<ToneResult> {

    /**
     * Reads the fields in the order they are written: ear, frequency, decibel, reservedA,
     * reservedB.
     */
    public ToneResult createFromParcel(Parcel source) {
        ToneResult result = new ToneResult();
        result.ear = source.readInt();
        result.frequency = source.readInt();
        result.decibel = source.readInt();
        result.reservedA = source.readInt();
        result.reservedB = source.readInt();
        return result;
    }

    public ToneResult[] newArray(int size) {
        return new ToneResult[size];
    }
}
