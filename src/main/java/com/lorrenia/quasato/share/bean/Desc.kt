/*
 * Holds three optional strings and moves them through an Android Parcel, where the Parcel
 * constructor reads them back in the same order writeToParcel writes them.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class Desc(
    @c_2("text")
    val text: String? = null,
    @c_2("sub_text")
    val subtext: String? = null,
    @c_2("key")
    val key: String? = null
) : Parcelable {
    /**
     * Reads text, subtext, then key; this order must match writeToParcel or the fields would come
     * back swapped, and a string written as null reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(text)
            writeString(subtext)
            writeString(key)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Desc> {
        override fun createFromParcel(parcel: Parcel): Desc {
            return Desc(parcel)
        }

        override fun newArray(size: Int): Array<Desc?> {
            return arrayOfNulls(size)
        }
    }
}
