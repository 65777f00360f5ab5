/*
 * Pairs two nullable strings, height and low, and moves them through a Parcel as two plain strings
 * in a fixed order.
 */
package com.quasato.app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class LyricPartTone(
    @c_2("height")
    val height: String?,
    @c_2("low")
    val low: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Height goes first and low second. The reader depends on this order.
        writeString(height)
        writeString(low)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LyricPartTone> =
            object : Parcelable.Creator<LyricPartTone> {
                override fun createFromParcel(parcel: Parcel): LyricPartTone = with(parcel) {
                    // Reads height then low, in writer order. Null strings come back as null.
                    return LyricPartTone(readString(), readString())
                }

                override fun newArray(size: Int): Array<LyricPartTone?> = arrayOfNulls(size)
            }
    }
}
