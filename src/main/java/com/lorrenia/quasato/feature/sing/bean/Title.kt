/*
 * Holds a title text with gradient start and end colour strings, and parcels them as three strings
 * in declaration order.
 */
package com.lorrenia.quasato.feature.sing.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class Title(
    /** 标题文本 */
    @c_2("text")
    val text: String? = "",

    /** 渐变开始颜色 */
    @c_2("start_color")
    val startColor: String? = "",

    /** 渐变结束颜色 */
    @c_2("end_color")
    val endColor: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(startColor)
        dest.writeString(endColor)
    }

    class Creator : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            // Reads in writeToParcel's order. A string written as null comes back null, not the ""
            // default.
            return Title(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Title> = Creator()
    }
}
