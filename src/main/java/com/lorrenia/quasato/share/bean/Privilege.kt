/*
 * Carries an optional count and three optional strings through a Parcel. The count is preceded by
 * a presence flag, and the constructor reads the fields in the exact order writeToParcel writes
 * them.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class Privilege(
    @c_2("count")
    val count: Int? = null,
    @c_2("count_desc")
    val countDesc: String? = null,
    @c_2("title")
    val title: String? = null,
    @c_2("desc")
    val desc: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // A null count writes only the flag 0, so the strings follow right after it; a count
            // of 3 writes 1 and then 3.
            if (count == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(count)
            }
            writeString(countDesc)
            writeString(title)
            writeString(desc)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Privilege> {
        override fun createFromParcel(parcel: Parcel): Privilege {
            return Privilege(parcel)
        }

        override fun newArray(size: Int): Array<Privilege?> {
            return arrayOfNulls(size)
        }
    }
}
