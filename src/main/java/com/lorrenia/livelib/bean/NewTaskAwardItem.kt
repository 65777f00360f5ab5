/*
 * Carries one reward through a Parcel by hand: writeToParcel writes icon, name and num, and
 * CREATOR reads them back in that same order.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

/** One reward of a new-anchor task's treasure box: its icon, name and amount. */
class NewTaskAwardItem(
    @c_2("icon") val icon: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("num") val num: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel's read order; a new field has to go into both at
     * the same place.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(icon)
        out.writeString(name)
        out.writeInt(num)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewTaskAwardItem> = object : Parcelable.Creator<NewTaskAwardItem> {
            override fun createFromParcel(parcel: Parcel): NewTaskAwardItem =
                NewTaskAwardItem(parcel.readString(), parcel.readString(), parcel.readInt())

            override fun newArray(size: Int): Array<NewTaskAwardItem?> = arrayOfNulls(size)
        }
    }
}
