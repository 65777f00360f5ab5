/*
 * Holds two reverb values that Gson maps by their JSON names and that move between components
 * inside a Parcel. The no-argument constructor stamps the base type code, while the Parcel
 * constructor, writeToParcel and CREATOR must keep one field order between them.
 */
package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The custom reverb effect (type 1): how wet the reverb is and the room's size, each 0 to 1. They
 * are parceled after the fields of the AEParam base class.
 */
@Keep
public class AECustomParam extends AEParam implements Parcelable {

    @SerializedName("reverbWet")
    private float reverbWet;
    @SerializedName("roomSize")
    private float roomSize;

    public AECustomParam() {
        // The type code 1 comes from this constructor; an object rebuilt by the Parcel constructor
        // takes its code from the Parcel instead.
        aeParamType = 1;
    }

    /**
     * Reads in the order writeToParcel writes: the base type int, then reverbWet, then roomSize;
     * swapping two reads would swap the values they land in.
     */
    protected AECustomParam(Parcel in) {
        super(in);
        this.reverbWet = in.readFloat();
        this.roomSize = in.readFloat();
    }

    @Keep
    public float getReverbWet() {
        return reverbWet;
    }

    @Keep
    public void setReverbWet(float reverbWet) {
        this.reverbWet = reverbWet;
    }

    @Keep
    public float getRoomSize() {
        return roomSize;
    }

    @Keep
    public void setRoomSize(float roomSize) {
        this.roomSize = roomSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.reverbWet);
        dest.writeFloat(this.roomSize);
    }

    /**
     * Android finds this static field by name to rebuild the class from a Parcel.
     */
    public static final Parcelable.Creator<AECustomParam> CREATOR = new Parcelable.Creator<AECustomParam>() {
        @Override
        public AECustomParam createFromParcel(Parcel source) {
            return new AECustomParam(source);
        }

        @Override
        public AECustomParam[] newArray(int size) {
            return new AECustomParam[size];
        }
    };
}
