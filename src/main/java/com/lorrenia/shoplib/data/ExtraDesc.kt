/*
 * Pairs a title with a description, both null by default, and writes them to a Parcel as two
 * strings, title first.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ExtraDesc(@c_2("title") val title: String? = null,
                @c_2("desc") val desc: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraDesc> = object : Parcelable.Creator<ExtraDesc> {
            // The reads are positional: the first string becomes title and the second desc, as
            // writeToParcel wrote them. A new field must go at the same position in both methods.
            override fun createFromParcel(source: Parcel): ExtraDesc {
                return ExtraDesc(
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<ExtraDesc?> {
                return arrayOfNulls(size)
            }
        }
    }
}
