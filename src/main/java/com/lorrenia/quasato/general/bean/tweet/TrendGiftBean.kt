/*
 * Parcelable wrapper for one starlight count, annotated with the key starlight and defaulting to
 * 0. It is written as a single int, and createFromParcel passes that int straight back to the
 * constructor.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class TrendGiftBean(@c_2("starlight")
                       var starlight: Int = 0
) :Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(starlight)
    }

    companion object CREATOR : Parcelable.Creator<TrendGiftBean> {
        override fun createFromParcel(parcel: Parcel): TrendGiftBean {
            return TrendGiftBean(parcel.readInt())
        }

        override fun newArray(size: Int): Array<TrendGiftBean?> {
            return arrayOfNulls(size)
        }
    }
}
