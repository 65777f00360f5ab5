/*
 * Carries a nullable count of seat applications and copies it through an Android Parcel.
 * writeToParcel and the private Parcel constructor, reached through CREATOR, must agree on the
 * same layout: one presence int, then the value only when the count is non-null.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveMultiPlayerApplySeatNumNotify(
    @c_2("cnt") var applySeatNum : Int? = null
) : LiveBaseNotify(), Parcelable {
    /**
     * Kotlin evaluates arguments from left to right, so the flag is read before the value. A flag
     * of 0 gives null and reads nothing more from the parcel.
     */
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(applySeatNum != null) 1 else 0)
        if(applySeatNum != null)  parcel.writeInt(applySeatNum!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMultiPlayerApplySeatNumNotify> {
            override fun createFromParcel(parcel: Parcel): LiveMultiPlayerApplySeatNumNotify {
                return LiveMultiPlayerApplySeatNumNotify(parcel)
            }

            override fun newArray(size: Int): Array<LiveMultiPlayerApplySeatNumNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
