/*
 * Bundles an optional self entry with an optional list of ranked users and flattens both into a
 * Parcel, handing each entry to LiveNewTaskUser's own writer and reader. Each nullable part is
 * preceded by an int flag, 0 for null and 1 for present. Creator reads the flags in the same order
 * to rebuild the object.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveNewTaskRankInfo(val self: LiveNewTaskUser?,
                          @c_2("ranking_list") val ranks: List<LiveNewTaskUser>? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (self == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            self.writeToParcel(out, flags)
        }

        if (ranks == null) {
            out.writeInt(0)
        } else {
            // The list case writes flag 1, then the size, then each user. An empty list is stored
            // as 1 then 0 and comes back empty rather than null.
            out.writeInt(1)
            out.writeInt(ranks.size)
            for (item in ranks) {
                item.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<LiveNewTaskRankInfo> {
        override fun createFromParcel(parcl: Parcel): LiveNewTaskRankInfo {
            val self = if (parcl.readInt() == 0) null else LiveNewTaskUser.CREATOR.createFromParcel(parcl)
            val ranks = if (parcl.readInt() == 0) null else {
                // The size read here bounds the loop, and each user reads only its own bytes, so
                // the next field starts right after the last user.
                parcl.readInt().let { size ->
                    ArrayList<LiveNewTaskUser>(size).apply {
                        for (i in 0 until size) {
                            add(LiveNewTaskUser.CREATOR.createFromParcel(parcl))
                        }
                    }
                }
            }
            return LiveNewTaskRankInfo(self, ranks)
        }

        override fun newArray(size: Int): Array<LiveNewTaskRankInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveNewTaskRankInfo> = Creator()
    }
}
