/*
 * Holds a level and an icon string and parcels them as an int then a string, read back in that
 * same order.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable

class LiveNewTaskTreasureBox(
        var level: Int = 0,
        var icon: String? = "") : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(level)
        // writeString accepts null and readString then returns null, so a null icon survives the
        // round trip instead of turning into the empty default.
        out.writeString(icon)
    }

    class Creator : Parcelable.Creator<LiveNewTaskTreasureBox> {
        override fun createFromParcel(parcl: Parcel): LiveNewTaskTreasureBox {
            return LiveNewTaskTreasureBox(parcl.readInt(), parcl.readString())
        }

        override fun newArray(size: Int): Array<LiveNewTaskTreasureBox?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveNewTaskTreasureBox> = Creator()
    }
}
