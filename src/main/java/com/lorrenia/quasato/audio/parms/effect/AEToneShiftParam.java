/*
 * Carries one integer pitch shift, mapped to JSON as toneShift and parceled after the base type
 * code. A new object starts at type 3 with a shift of 0, since an int field starts at 0.
 */
package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The tone shift effect (type 3): the semitones the pitch is moved by, 0 keeping it. It is
 * parceled after the fields of the AEParam base class.
 */
@Keep
public class AEToneShiftParam extends AEParam implements Parcelable {

    @SerializedName("toneShift")
    private int toneShift;

    public AEToneShiftParam() {
        aeParamType = 3;
    }

    /**
     * Reads the base type int, then the shift, mirroring writeToParcel; the two must change
     * together.
     */
    protected AEToneShiftParam(Parcel in) {
        super(in);
        this.toneShift = in.readInt();
    }

    @Keep
    public int getToneShift() {
        return toneShift;
    }

    @Keep
    public void setToneShift(int toneShift) {
        this.toneShift = toneShift;
    }

    /**
     * The base part goes first, so the Parcel holds the type int and then the shift int, for
     * example 3 then -2 for a shift down two semitones.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.toneShift);
    }

    public static final Parcelable.Creator<AEToneShiftParam> CREATOR = new Parcelable.Creator<AEToneShiftParam>() {
        @Override
        public AEToneShiftParam createFromParcel(Parcel source) {
            return new AEToneShiftParam(source);
        }

        @Override
        public AEToneShiftParam[] newArray(int size) {
            return new AEToneShiftParam[size];
        }
    };
}
