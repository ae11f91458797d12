package com.beldero.mfa_hearingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One measured level. yesLevel and noLevel are the working candidates used by HearingTestFlow,
 * the levels that a yes and a no lead to, and are also carried through a Parcel.
 */
public final class ToneResult implements Parcelable, Cloneable {
    public static final Parcelable.Creator<ToneResult> CREATOR = new ToneResultCreator();
    int decibel = Integer.MIN_VALUE;
    int frequency = Integer.MIN_VALUE;
    int ear = -1;
    int yesLevel = Integer.MIN_VALUE;
    int noLevel = Integer.MIN_VALUE;

    public int getEar() {
        return this.ear;
    }

    public ToneResult setEar(int ear) {
        this.ear = ear;
        return this;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public ToneResult setFrequency(int frequency) {
        this.frequency = frequency;
        return this;
    }

    public int getDecibel() {
        return this.decibel;
    }

    public ToneResult setDecibel(int decibel) {
        this.decibel = decibel;
        return this;
    }

    public Object clone() {
        return this.copy();
    }

    /**
     * A field-by-field copy, which is complete because every field is an int. Returns null only if
     * cloning fails.
     */
    public ToneResult copy() {
        ToneResult copy = null;

        try {
            copy = (ToneResult) super.clone();
        } catch (CloneNotSupportedException exception) {
            exception.printStackTrace();
        }

        return copy;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order must match ToneResultCreator.createFromParcel.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.ear);
        parcel.writeInt(this.frequency);
        parcel.writeInt(this.decibel);
        parcel.writeInt(this.yesLevel);
        parcel.writeInt(this.noLevel);
    }
}
