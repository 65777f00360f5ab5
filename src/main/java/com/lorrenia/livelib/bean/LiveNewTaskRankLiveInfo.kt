/*
 * Holds a live id and a live status for a ranked user, parcelled as a long then an int in
 * constructor order.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveNewTaskRankLiveInfo(
        @c_2("live_id") val liveId: Long = 0,
        @c_2("status") val liveStatus: Int = 0): Parcelable {
    /**
     * live status == 0, the user is not doing any show.
     */
    fun isLivePublished(): Boolean = liveStatus != 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(liveId)
        out.writeInt(liveStatus)
    }

    class Creator : Parcelable.Creator<LiveNewTaskRankLiveInfo> {
        override fun createFromParcel(parcl: Parcel): LiveNewTaskRankLiveInfo {
            // The long must be read before the int, matching writeToParcel. A status read back as
            // any nonzero value, such as 2, makes isLivePublished return true, just as 1 would.
            return LiveNewTaskRankLiveInfo(parcl.readLong(), parcl.readInt())
        }

        override fun newArray(size: Int): Array<LiveNewTaskRankLiveInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveNewTaskRankLiveInfo> = Creator()
    }
}
