/*
 * Carries one recording's vocal loudness, accompaniment loudness, vocal peak loudness and gain
 * mode, readable by Gson through the serialized names and passable between Android components as a
 * Parcelable. writeToParcel writes the three doubles and then the int, and the Parcel constructor
 * reads them back in that same order when CREATOR rebuilds an instance.
 */
package com.lorrenia.quasato.audio.parms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 当前录制歌曲 音量因子数据
 */

@Keep
public class VocalGainParams implements Parcelable {
    /**
     * 用户当前录制的音量
     */
    @SerializedName("vocalLoudness")
    private double vocalLoudness;
    /*** 伴奏音量 */
    @SerializedName("accLoudness")
    private double accLoudness;
    /**
     * 用户音频峰值响度，即用户歌曲音频最大响度
     */
    @SerializedName("vocalPeakLoudness")
    private double vocalPeakLoudness;
    /**
     * 增益模式
     */
    @SerializedName("vocalGainMode")
    private int vocalGainMode;

    public VocalGainParams(double vocalLoudness, double accLoudness, double vocalPeakLoudness, int vocalGainMode) {
        this.vocalLoudness = vocalLoudness;
        this.accLoudness = accLoudness;
        this.vocalPeakLoudness = vocalPeakLoudness;
        this.vocalGainMode = vocalGainMode;
    }

    /**
     * 0 tells the framework the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public double getAccLoudness() {
        return accLoudness;
    }

    public int getVocalGainMode() {
        return vocalGainMode;
    }

    public double getVocalLoudness() {
        return vocalLoudness;
    }

    public double getVocalPeakLoudness() {
        return vocalPeakLoudness;
    }

    public void setAccLoudness(double accLoudness) {
        this.accLoudness = accLoudness;
    }

    public void setVocalGainMode(int vocalGainMode) {
        this.vocalGainMode = vocalGainMode;
    }

    public void setVocalLoudness(double vocalLoudness) {
        this.vocalLoudness = vocalLoudness;
    }

    public void setVocalPeakLoudness(double vocalPeakLoudness) {
        this.vocalPeakLoudness = vocalPeakLoudness;
    }

    @Override
    public String toString() {
        return "VocalGainParams{" +
                "vocalLoudness=" + vocalLoudness +
                ", accLoudness=" + accLoudness +
                ", vocalPeakLoudness=" + vocalPeakLoudness +
                ", vocalGainMode=" + vocalGainMode +
                '}';
    }

    /**
     * This write order is the contract with the Parcel constructor below; changing the order or
     * adding a field on one side only makes the reader pick up wrong values, e.g. swapping the
     * first two writes would swap vocal and accompaniment loudness on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.vocalLoudness);
        dest.writeDouble(this.accLoudness);
        dest.writeDouble(this.vocalPeakLoudness);
        dest.writeInt(this.vocalGainMode);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; within this class only
     * CREATOR calls it.
     */
    protected VocalGainParams(Parcel in) {
        this.vocalLoudness = in.readDouble();
        this.accLoudness = in.readDouble();
        this.vocalPeakLoudness = in.readDouble();
        this.vocalGainMode = in.readInt();
    }

    /**
     * The framework looks up this static field by name to rebuild instances from a parcel and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<VocalGainParams> CREATOR = new Parcelable.Creator<VocalGainParams>() {
        @Override
        public VocalGainParams createFromParcel(Parcel source) {
            return new VocalGainParams(source);
        }

        @Override
        public VocalGainParams[] newArray(int size) {
            return new VocalGainParams[size];
        }
    };
}
