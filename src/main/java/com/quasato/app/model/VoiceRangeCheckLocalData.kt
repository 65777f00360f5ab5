/*
 * Holds a voice range check result as four non-null Ints: the current, minimum and maximum MIDI
 * values and gender. It is written to a Parcel as four plain ints, and isValid rejects zeros in
 * the MIDI fields.
 */
package com.quasato.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class VoiceRangeCheckLocalData(
    @c_2("cur_midi")
    val curMidi: Int,
    @c_2("min_midi")
    val minMidi: Int,
    @c_2("max_midi")
    val maxMidi: Int,
    @c_2("gender")
    val gender: Int
) : Parcelable {

    fun isValid(): Boolean {
        // Zero is treated as unset. For example, curMidi 60, minMidi 0 and maxMidi 72 gives false.
        // Gender is not checked.
        return curMidi != 0 && minMidi != 0 && maxMidi != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // The ints are non-null, so they are written with no presence flags, in the order curMidi,
        // minMidi, maxMidi, gender.
        writeInt(curMidi)
        writeInt(minMidi)
        writeInt(maxMidi)
        writeInt(gender)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoiceRangeCheckLocalData> =
            object : Parcelable.Creator<VoiceRangeCheckLocalData> {
                override fun createFromParcel(parcel: Parcel): VoiceRangeCheckLocalData =
                    with(parcel) {
                        // Reads four ints in writer order. Changing the order here alone would
                        // swap the fields.
                        return VoiceRangeCheckLocalData(
                            readInt(), // curMidi
                            readInt(), // minMidi
                            readInt(), // maxMidi
                            readInt(), // gender
                        )
                    }

                override fun newArray(size: Int): Array<VoiceRangeCheckLocalData?> =
                    arrayOfNulls(size)
            }
    }
}
