/*
 * Holds an optional duration and writes it to a Parcel with a presence marker, so a null duration
 * comes back as null rather than a number.
 */
package com.lorrenia.quasato.share.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ShowTimeData(
        @c_2("duration")
        var duration: Long? = 0

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int records presence: 0 means null with no long after it, and 1 means a long
        // follows; for example, a duration of 5000 writes 1 and then 5000.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowTimeData> {
        override fun createFromParcel(parcel: Parcel): ShowTimeData {
            // Reads the marker first and reads the long only when the marker is nonzero, mirroring
            // writeToParcel.
            return ShowTimeData(
                    if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<ShowTimeData?> {
            return arrayOfNulls(size)
        }
    }
}
