package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The parameters of an audio effect. aeParamType tells the kind (1 custom, 2 speed shift, 3 tone
 * shift, 4 custom EQ, 6 custom reverb), so that a draft read back from JSON gets its subclass.
 * Subclasses write this base part to a Parcel first and read it first.
 */
@Keep
public class AEParam implements Parcelable {

    @SerializedName("ae_param_type")
    protected int aeParamType;

    public AEParam() {
    }

    protected AEParam(Parcel in) {
        this.aeParamType = in.readInt();
    }

    @Keep
    public int getAeParamType() {
        return aeParamType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aeParamType);
    }

    @Override
    public String toString() {
        return "AEParam{aeParamType=" + aeParamType + '}';
    }

    public static final Parcelable.Creator<AEParam> CREATOR = new Parcelable.Creator<AEParam>() {
        @Override
        public AEParam createFromParcel(Parcel source) {
            return new AEParam(source);
        }

        @Override
        public AEParam[] newArray(int size) {
            return new AEParam[size];
        }
    };
}
