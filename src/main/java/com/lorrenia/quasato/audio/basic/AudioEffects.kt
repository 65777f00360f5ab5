package com.lorrenia.quasato.audio.basic

import android.os.Parcel
import android.os.Parcelable

/**
 * The audio effects a recording or a live room can apply: the voice effects (NONE, CUSTOM, PARTY,
 * the custom reverbs, tone and speed shift) and the equalizer presets, whose names the EQ lists
 * give as text ("EQ_NONE,EQ_CUSTOM,..."). Travels in a Parcel by its name.
 */
enum class AudioEffects : Parcelable {
    NONE,
    SPE_NONE,
    CUSTOM,
    PARTY,
    TONESHIFT,
    SPEEDSHIFT,
    CUSTOM_DF_HALL_REVERB,
    CUSTOM_DF_PLATE_REVERB,
    EQ_NONE,
    EQ_CUSTOM,
    EQ_CLEAR,
    EQ_BRIGHT,
    EQ_WARM,
    EQ_AIRY,
    EQ_THICK,
    EQ_LOW_DOWN,
    EQ_POP,
    EQ_BLUES,
    EQ_CLASSIC,
    EQ_JAZZ,
    EQ_ROCK,
    EQ_COUNTRY,
    EQ_BASS,
    EQ_TREBLE,
    EQ_ELECTRONIC,
    EQ_SOFT;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioEffects> = object : Parcelable.Creator<AudioEffects> {
            override fun createFromParcel(source: Parcel): AudioEffects = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<AudioEffects?> = arrayOfNulls(size)
        }
    }
}
