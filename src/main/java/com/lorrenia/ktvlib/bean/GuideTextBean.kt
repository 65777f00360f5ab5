/*
 * A Parcelable pair of nullable title and text strings, each tagged with its @c_2 key.
 */
package com.lorrenia.ktvlib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class GuideTextBean(
    @c_2("title")
    var title: String? = null,
    @c_2("text")
    var text: String? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuideTextBean> {
        override fun createFromParcel(parcel: Parcel): GuideTextBean {
            // Reads title, then text, to match the write order in writeToParcel; changing either
            // side would swap the two fields.
            return GuideTextBean(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<GuideTextBean?> {
            return arrayOfNulls(size)
        }
    }
}
