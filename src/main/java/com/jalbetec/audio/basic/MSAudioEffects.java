/*
 * Enum of preset audio effects, each carrying an int code, which can be sent through an Android
 * Parcel. Writing stores the code, and reading uses the number it reads as an index into values().
 */
package com.jalbetec.audio.basic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预设常用音效
 */
public enum MSAudioEffects implements Parcelable {

    NONE(0),

    @Deprecated
    FILTER(1),

    @Deprecated
    ROLL(2),

    @Deprecated
    FLANGER(3),

    @Deprecated
    REVERB(4),   // 废弃

    AUTOTUNE(5),

    /**
     * 派对
     */
    PARTY(6),

    /**
     * 唱片
     */
    VINYL(7),

    /**
     * 遥远
     */
    DISTANT(8),

    /**
     * 温暖
     */
    WARM(9),

    /**
     * 迷人
     */
    FASCINATING(10),

    /**
     * 梦幻
     */
    DREAMLIKE(11),

    /**
     * 灵魂
     */
    PSY(12),

    /**
     * 会堂
     */
    HALL(13),

    /**
     * 变声
     */
    TONESHIFT(14),

    /**
     * 自定义
     */
    CUSTOM(15),

    /**
     * 变速
     */
    SPEEDSHIFT(16),

    /**
     * 卡拉OK
     */
    KARAOKE(17),

    /**
     * 耳返通道音效 无
     */
    EQ_NONE(18),

    /**
     * 耳返通道音效 自定义
     */
    EQ_CUSTOM(19),

    /**
     * 耳返通道音效 流行
     */
    SAE_POP(20),

    /**
     * 耳返通道音效 录音棚
     */
    SAE_STUDIO(21);

    /**
     * Code written to the Parcel. For every constant it equals the constant's ordinal (0 to 21 in
     * declaration order), and createFromParcel relies on that.
     */
    private int mValue;

    private MSAudioEffects(int value) {
        mValue = value;
    }

    public static final Parcelable.Creator<MSAudioEffects> CREATOR = new Parcelable.Creator<MSAudioEffects>() {
        @Override
        public MSAudioEffects createFromParcel(Parcel in) {
            // Looks up the constant by position, so reading 7 gives values()[7], which is VINYL. A
            // number outside 0 to 21 throws ArrayIndexOutOfBoundsException.
            return MSAudioEffects.values()[in.readInt()];
        }

        @Override
        public MSAudioEffects[] newArray(int size) {
            return new MSAudioEffects[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel holds only an int and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
    }
}
