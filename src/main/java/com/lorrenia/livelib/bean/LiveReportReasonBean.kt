/*
 * Holds one report reason (an id and a title, each marked with c_2) plus a local isSelect flag,
 * and passes it between Android components as a Parcelable; the Parcel constructor reads the three
 * values in the same order writeToParcel writes them.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LiveReportReasonBean(
    @c_2(value = "id")
    var id: String? = null,
    @c_2(value = "reason")
    var reasonTitle: String? = null,
    var isSelect: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(reasonTitle)
        // The flag is stored as a 1 or 0 byte, and the constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveReportReasonBean> {
        override fun createFromParcel(parcel: Parcel): LiveReportReasonBean {
            return LiveReportReasonBean(parcel)
        }

        override fun newArray(size: Int): Array<LiveReportReasonBean?> {
            return arrayOfNulls(size)
        }
    }
}
