package com.beldero.mfa_hearingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ToneResultCreator implements Parcelable.Creator {

    /**
     * Reads the fields in the order they are written: ear, frequency, decibel, reservedA,
     * reservedB.
     */
    public ToneResult readToneResult(Parcel source) {
        ToneResult result = new ToneResult();
        result.ear = source.readInt();
        result.frequency = source.readInt();
        result.decibel = source.readInt();
        result.reservedA = source.readInt();
        result.reservedB = source.readInt();
        return result;
    }

    public ToneResult[] newToneResultArray(int size) {
        return new ToneResult[size];
    }

    public Object createFromParcel(Parcel paramParcel) {
        return readToneResult(paramParcel);
    }

    public Object[] newArray(int paramInt) {
        return newToneResultArray(paramInt);
    }
}
