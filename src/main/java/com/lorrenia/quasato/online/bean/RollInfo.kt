/*
 * Carries a roll result, a number and a lucky flag, as a JSON bean that can also pass through an
 * Android Parcel. writeToParcel puts a presence flag before each nullable field, and Creator reads
 * them back in the same order, so the two must be changed together.
 */
package com.lorrenia.quasato.online.bean

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

class RollInfo(
    @SerializedName("num") val num: Int? = 0,
    @SerializedName("is_lucky") val isLucky: Boolean? = false) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            num?.let { writeInt(1); writeInt(it); } ?: writeInt(0)
            // The Boolean goes out as ints: true writes 1 then 1, false writes 1 then 0, and null
            // writes a single 0.
            isLucky?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
        }
    }

    // Each nullable value is preceded by a presence flag (0 = null).
    class Creator : Parcelable.Creator<RollInfo> {
        override fun createFromParcel(parcel: Parcel): RollInfo {
            // Arguments are evaluated left to right, so each flag is read before its value,
            // matching the write order.
            return RollInfo(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            )
        }

        override fun newArray(size: Int): Array<RollInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RollInfo> = Creator()
    }

}
