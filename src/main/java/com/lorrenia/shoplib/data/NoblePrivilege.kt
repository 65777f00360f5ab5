/*
 * Describes one privilege entry with a link, an image and a title, written to a Parcel as three
 * strings in that order.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class NoblePrivilege(
        @c_2("deeplink") val deeplink: String?,
        @c_2("image") val image: String?,
        @c_2("title") val title: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * NobleInfo writes several of these back to back after a count, with no separators. Each entry
     * must write exactly three strings so the reader stays aligned with the next entry.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.deeplink)
        dest.writeString(this.image)
        dest.writeString(this.title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoblePrivilege> = object : Parcelable.Creator<NoblePrivilege> {
            override fun createFromParcel(source: Parcel): NoblePrivilege {
                return NoblePrivilege(
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<NoblePrivilege?> {
                return arrayOfNulls(size)
            }
        }
    }
}
