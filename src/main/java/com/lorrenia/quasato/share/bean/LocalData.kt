/*
 * Carries two optional integers through a Parcel, writing each one as a presence flag followed by
 * the value when present, and reading them back in the same order.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class LocalData(
    @c_2("choose_gift")
    val chooseGift: Int? = null,
    @c_2("choose_user")
    val chooseUser: Int? = null
) : Parcelable {
    /**
     * For each field a 0 flag yields null without reading a value; otherwise the next int is the
     * value, so chooseGift = 7 comes back from the pair 1, 7.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (chooseGift == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chooseGift)
        }
        if (chooseUser == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chooseUser)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalData> {
        override fun createFromParcel(parcel: Parcel): LocalData {
            return LocalData(parcel)
        }

        override fun newArray(size: Int): Array<LocalData?> {
            return arrayOfNulls(size)
        }
    }
}
