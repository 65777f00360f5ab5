/*
 * Describes one time slice of an audio effect: a slice id, a track id, a start and end time, the
 * AudioEffects value and its optional AEParam settings, with Gson names and Parcelable support.
 * getNativeAEType turns the effect value into an int through AudioEffectNativeMapper.
 * writeToParcel and the Parcel constructor must keep the same order: four ints, then the effect,
 * then its parameters.
 */
package com.lorrenia.quasato.audio.parms.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.lorrenia.quasato.audio.basic.AudioEffects;
import com.lorrenia.quasato.audio.parms.AudioEffectNativeMapper;

import com.google.gson.annotations.SerializedName;

@Keep
public class AETimeSliceParam implements Parcelable {

    @SerializedName("tsId")
    private int tsId;

    @SerializedName("aeTrackId")
    private int aeTrackId;

    @SerializedName("startTime")
    private int startTime;

    @SerializedName("endTime")
    private int endTime;

    @SerializedName("audioEffect")
    private AudioEffects audioEffect;

    @SerializedName("aeParam")
    private AEParam aeParam;

    /**
     * Defaults are track 1, effect SPE_NONE with no parameters, id 0, start 0 and end -1.
     */
    public AETimeSliceParam() {
        aeTrackId = 1;
        audioEffect = AudioEffects.SPE_NONE;
        aeParam = null;
        tsId = 0;
        startTime = 0;
        endTime = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Keep
    public int getAETrackId() {
        return aeTrackId;
    }

    @Keep
    public AEParam getAeParam() {
        return aeParam;
    }

    @Keep
    public AudioEffects getAudioEffects() {
        return audioEffect;
    }

    @Keep
    public int getEndTime() {
        return endTime;
    }

    /**
     * The result depends only on audioEffect; the mapping itself is in AudioEffectNativeMapper.
     */
    @Keep
    public int getNativeAEType() {
        return AudioEffectNativeMapper.toNativeType(audioEffect);
    }

    @Keep
    public int getStartTime() {
        return startTime;
    }

    @Keep
    public int getTsId() {
        return tsId;
    }

    public void setAETrackId(int aeTrackId) {
        this.aeTrackId = aeTrackId;
    }

    /**
     * Effect and parameters change together in one call. aeParam may be null, as after the default
     * constructor, and writeParcelable and readParcelable carry null through.
     */
    public void setAudioEffects(AudioEffects audioEnumType, AEParam effectParam) {
        this.audioEffect = audioEnumType;
        this.aeParam = effectParam;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTsId(int tsId) {
        this.tsId = tsId;
    }

    @Override
    public String toString() {
        return "AETimeSliceParam{" +
                "tsId=" + tsId +
                ", aeTrackId=" + aeTrackId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", audioEffect=" + audioEffect +
                ", aeParam=" + aeParam +
                '}';
    }

    /**
     * writeParcelable also records each nested object's class name, so the reader can rebuild an
     * AEParam subclass such as AECustomDFReverbParam rather than only the base type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tsId);
        dest.writeInt(this.aeTrackId);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeParcelable(this.audioEffect, flags);
        dest.writeParcelable(this.aeParam, flags);
    }

    /**
     * Reads in writeToParcel's order; the class loaders given are used to find each nested
     * object's CREATOR.
     */
    protected AETimeSliceParam(Parcel in) {
        this.tsId = in.readInt();
        this.aeTrackId = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.audioEffect = in.readParcelable(AudioEffects.class.getClassLoader());
        this.aeParam = in.readParcelable(AEParam.class.getClassLoader());
    }

    public static final Parcelable.Creator<AETimeSliceParam> CREATOR = new Parcelable.Creator<AETimeSliceParam>() {
        @Override
        public AETimeSliceParam createFromParcel(Parcel source) {
            return new AETimeSliceParam(source);
        }

        @Override
        public AETimeSliceParam[] newArray(int size) {
            return new AETimeSliceParam[size];
        }
    };
}
