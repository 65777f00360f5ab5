/*
 * Holds a title, a subtitle and an optional list of Desc items and carries them through a Parcel.
 * writeToParcel emits the two strings, then a presence flag, then the list size and each Desc in
 * turn; the Parcel constructor reads in exactly that order and hands each item to Desc.CREATOR.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class Guide(
    @c_2("title")
    val title: String? = null,
    @c_2("sub_title")
    val subTitle: String? = null,
    @c_2("desc_list")
    val descList: List<Desc>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        // A leading 0 marks a null list; otherwise the size and the items follow
        if (parcel.readInt() == 0) {
            null
        } else {
            // Reached only when the flag was non-zero; the list is presized to the written count,
            // so a list of three means one size read followed by three Desc reads.
            val size = parcel.readInt()
            val list = ArrayList<Desc>(size)
            for (i in 0 until size) {
                list.add(Desc.CREATOR.createFromParcel(parcel))
            }
            list
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(subTitle)
            val list = descList
            if (list == null) {
                writeInt(0)
            } else {
                // Writing 1 as the flag keeps an empty list (size 0) distinct from a null list on
                // the way back.
                writeInt(1)
                writeInt(list.size)
                for (desc in list) {
                    desc.writeToParcel(this, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Guide> {
        override fun createFromParcel(parcel: Parcel): Guide {
            return Guide(parcel)
        }

        override fun newArray(size: Int): Array<Guide?> {
            return arrayOfNulls(size)
        }
    }
}
