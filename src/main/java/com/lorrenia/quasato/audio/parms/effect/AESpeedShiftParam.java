package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The speed shift effect (type 2): the rate the audio plays at, 1 being its own speed. It is
 * parceled after the fields of the AEParam base class.
 */
@Keep
public class AESpeedShiftParam extends AEParam implements Parcelable {

    @SerializedName("speedRate")
    private float speedRate;

    public AESpeedShiftParam() {
        this(1f);
    }

    public AESpeedShiftParam(float speedRate) {
        aeParamType = 2;
        this.speedRate = speedRate;
    }

    protected AESpeedShiftParam(Parcel in) {
        super(in);
        this.speedRate = in.readFloat();
    }

    @Keep
    public float getSpeedRate() {
        return speedRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.speedRate);
    }

    public static final Parcelable.Creator<AESpeedShiftParam> CREATOR = new Parcelable.Creator<AESpeedShiftParam>() {
        @Override
        public AESpeedShiftParam createFromParcel(Parcel source) {
            return new AESpeedShiftParam(source);
        }

        @Override
        public AESpeedShiftParam[] newArray(int size) {
            return new AESpeedShiftParam[size];
        }
    };
}
