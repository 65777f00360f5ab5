/*
 * Describes a live stream by its id and status. It writes both to a Parcel, the long first and
 * then the int, and the private constructor reads them back in that same order.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveMultiPlayerRankLiveInfo(
    @c_2("live_id")
    val liveId : Long = 0,
    @c_2("status")
    val liveStatus : Int = 0
) : Parcelable {

    /**
     * Any nonzero status counts as published. Only 0, which is also the default, returns false.
     */
    fun isLivePublished() : Boolean {
        return liveStatus != 0
    }

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt() ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(liveId)
        parcel.writeInt(liveStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMultiPlayerRankLiveInfo> {
            override fun createFromParcel(parcel: Parcel): LiveMultiPlayerRankLiveInfo {
                return LiveMultiPlayerRankLiveInfo(parcel)
            }

            override fun newArray(size: Int): Array<LiveMultiPlayerRankLiveInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
