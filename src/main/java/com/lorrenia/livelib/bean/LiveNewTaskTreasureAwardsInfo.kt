/*
 * Wraps an optional list of reward items and parcels it as a presence flag, a size, and then each
 * NewTaskAwardItem through its own writeToParcel. Creator mirrors that layout, so a null list
 * comes back as null and an empty list as an empty ArrayList.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveNewTaskTreasureAwardsInfo(
        @c_2("reward_list") val awards: List<NewTaskAwardItem>? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (awards == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(awards.size)
            awards.forEach { it.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<LiveNewTaskTreasureAwardsInfo> {
        override fun createFromParcel(parcl: Parcel): LiveNewTaskTreasureAwardsInfo {
            val awards = if (parcl.readInt() == 0) null else {
                parcl.readInt().let { size ->
                    ArrayList<NewTaskAwardItem>(size).apply {
                        // Each item takes its own bytes from the parcel, so the loop count must
                        // equal the size written before the items.
                        for (i in 0 until size) add(NewTaskAwardItem.CREATOR.createFromParcel(parcl))
                    }
                }
            }
            return LiveNewTaskTreasureAwardsInfo(awards)
        }

        override fun newArray(size: Int): Array<LiveNewTaskTreasureAwardsInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveNewTaskTreasureAwardsInfo> = Creator()
    }
}
