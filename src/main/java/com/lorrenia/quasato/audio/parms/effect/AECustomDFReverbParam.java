/*
 * Holds the settings of one reverb plus delay effect on top of the shared AEParam data, with
 * starting values set in the constructor, Gson names for JSON and Parcelable support. Parceling
 * lets AEParam write and read its own part first, then handles the six floats and the ping-pong
 * flag in a fixed order, so writeToParcel and the Parcel constructor must always change together.
 */
package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AECustomDFReverbParam extends AEParam implements Parcelable {

    @SerializedName("reverbWet")
    private float reverbWet;
    @SerializedName("reverbWidth")
    private float reverbWidth;
    @SerializedName("reverbDecay")
    private float reverbDecay;

    @SerializedName("delayWet")
    private float delayWet;
    @SerializedName("delayTime")
    private float delayTime;
    @SerializedName("delayFeedback")
    private float delayFeedback;
    @SerializedName("delayPingPong")
    private boolean delayPingPong;

    /**
     * Passes the type 6 to the other constructor.
     */
    public AECustomDFReverbParam() {
        this(6);
    }

    /**
     * Stores the given type in the inherited aeParamType field, sets both wet levels, delay time
     * and feedback to 0 and ping-pong off, and starts reverb width and decay at -1 rather than the
     * float default of 0.
     */
    public AECustomDFReverbParam(int type) {
        aeParamType = type;
        reverbWet = 0f;
        reverbWidth = -1f;
        reverbDecay = -1f;

        delayWet = 0f;
        delayTime = 0f;
        delayFeedback = 0f;
        delayPingPong = false;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters carry Keep so code shrinking neither removes nor renames them, which
     * matters when they are reached by name rather than by direct calls.
     */
    @Keep
    public float getDelayFeedback() {
        return delayFeedback;
    }

    @Keep
    public float getDelayTime() {
        return delayTime;
    }

    @Keep
    public float getDelayWet() {
        return delayWet;
    }

    @Keep
    public float getReverbDecay() {
        return reverbDecay;
    }

    @Keep
    public float getReverbWet() {
        return reverbWet;
    }

    @Keep
    public float getReverbWidth() {
        return reverbWidth;
    }

    @Keep
    public boolean isDelayPingPong() {
        return delayPingPong;
    }

    @Keep
    public void setDelayFeedback(float delayFeedback) {
        this.delayFeedback = delayFeedback;
    }

    @Keep
    public void setDelayPingPong(boolean delayPingPong) {
        this.delayPingPong = delayPingPong;
    }

    @Keep
    public void setDelayTime(float delayTime) {
        this.delayTime = delayTime;
    }

    @Keep
    public void setDelayWet(float delayWet) {
        this.delayWet = delayWet;
    }

    @Keep
    public void setReverbDecay(float reverbDecay) {
        this.reverbDecay = reverbDecay;
    }

    @Keep
    public void setReverbWet(float reverbWet) {
        this.reverbWet = reverbWet;
    }

    @Keep
    public void setReverbWidth(float reverbWidth) {
        this.reverbWidth = reverbWidth;
    }

    @Override
    public String toString() {
        return "AECustomDFReverbParam{" +
                "reverbWet=" + reverbWet +
                ", reverbWidth=" + reverbWidth +
                ", reverbDecay=" + reverbDecay +
                ", delayWet=" + delayWet +
                ", delayTime=" + delayTime +
                ", delayFeedback=" + delayFeedback +
                ", delayPingPong=" + delayPingPong +
                '}';
    }

    /**
     * The superclass part goes first, matching the super(in) call that starts the Parcel
     * constructor. The boolean is written as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.reverbWet);
        dest.writeFloat(this.reverbWidth);
        dest.writeFloat(this.reverbDecay);
        dest.writeFloat(this.delayWet);
        dest.writeFloat(this.delayTime);
        dest.writeFloat(this.delayFeedback);
        dest.writeByte(this.delayPingPong ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in writeToParcel's order; any nonzero byte becomes true.
     */
    protected AECustomDFReverbParam(Parcel in) {
        super(in);
        this.reverbWet = in.readFloat();
        this.reverbWidth = in.readFloat();
        this.reverbDecay = in.readFloat();
        this.delayWet = in.readFloat();
        this.delayTime = in.readFloat();
        this.delayFeedback = in.readFloat();
        this.delayPingPong = in.readByte() != 0;
    }

    /**
     * The framework finds this static field by name to rebuild objects from a parcel.
     */
    public static final Parcelable.Creator<AECustomDFReverbParam> CREATOR = new Parcelable.Creator<AECustomDFReverbParam>() {
        @Override
        public AECustomDFReverbParam createFromParcel(Parcel source) {
            return new AECustomDFReverbParam(source);
        }

        @Override
        public AECustomDFReverbParam[] newArray(int size) {
            return new AECustomDFReverbParam[size];
        }
    };
}
