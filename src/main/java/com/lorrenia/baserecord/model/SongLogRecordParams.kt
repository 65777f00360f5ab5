/*
 * Carries three optional strings (entrance, rInfo, duetSource) across a Parcel. Each one defaults
 * to an empty string when the object is built directly.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
class SongLogRecordParams constructor(

    @c_2("entrance")
    var entrance: String? = "",

    @c_2("rInfo")
    var rInfo: String? = "",

    @c_2("duetSource")
    var duetSource: String? = ""
) : Parcelable {
    /**
     * Reads the three strings positionally, in the order writeToParcel writes them. A null that
     * was written comes back as null, not as the empty-string default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entrance)
        parcel.writeString(rInfo)
        parcel.writeString(duetSource)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SongLogRecordParams> {
        override fun createFromParcel(parcel: Parcel): SongLogRecordParams {
            return SongLogRecordParams(parcel)
        }

        override fun newArray(size: Int): Array<SongLogRecordParams?> {
            return arrayOfNulls(size)
        }
    }
}
