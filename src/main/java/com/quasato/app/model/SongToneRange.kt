/*
 * Holds a nullable minimum and maximum tone. Each value is written to a Parcel as a 0/1 presence
 * flag, followed by the value when it is present. The reader takes them back in the same
 * min-then-max order.
 */
package com.quasato.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class SongToneRange(
    @c_2("cents_min")
    val minTone: Int?,
    @c_2("cents_max")
    val maxTone: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // A minTone of -200 writes 1 then -200. A null writes 0 alone.
        minTone?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        maxTone?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SongToneRange> =
            object : Parcelable.Creator<SongToneRange> {
                override fun createFromParcel(parcel: Parcel): SongToneRange = with(parcel) {
                    // The first flag-and-value pair becomes minTone and the second becomes
                    // maxTone, matching the writer.
                    return SongToneRange(
                        if (readInt() == 0) null else readInt(),
                        if (readInt() == 0) null else readInt()
                    )
                }

                override fun newArray(size: Int): Array<SongToneRange?> = arrayOfNulls(size)
            }
    }
}
