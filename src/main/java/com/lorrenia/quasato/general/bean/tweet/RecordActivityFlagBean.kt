/*
 * Holds an id, title and url and copies them through an Android Parcel; the write order of int,
 * string, string must match createFromParcel's reads.
 */
package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class RecordActivityFlagBean(
        @c_2("id")
        val id: Int,
        @c_2("title")
        val title: String?,
        @c_2("url")
        val url: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<RecordActivityFlagBean> {
        /**
         * Kotlin evaluates arguments left to right, so the two readString calls fill title and
         * then url, in the order they were written.
         */
        override fun createFromParcel(parcel: Parcel): RecordActivityFlagBean {
            return RecordActivityFlagBean(parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RecordActivityFlagBean?> {
            return arrayOfNulls(size)
        }
    }
}
