/*
 * Holds the text, link, link title, link color and image of a guide message, all plain strings
 * defaulting to empty, and carries them through Android parcels. writeToParcel writes the five
 * fields in declaration order, and CREATOR reads them back in that same order into the
 * constructor.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class GuideMessageEntity(
    @c_2("content") val content: String = "",
    @c_2("link") val link: String = "",
    @c_2("link_title") val linkTitle: String = "",
    @c_2("link_color") val linkColor: String = "",
    @c_2("image") val image: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * No presence flags are written; each field is one string entry, so the field order alone
     * defines the parcel layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(link)
        dest.writeString(linkTitle)
        dest.writeString(linkColor)
        dest.writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideMessageEntity> = object : Parcelable.Creator<GuideMessageEntity> {
            override fun createFromParcel(source: Parcel): GuideMessageEntity =
                GuideMessageEntity(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )

            override fun newArray(size: Int): Array<GuideMessageEntity?> = arrayOfNulls(size)
        }
    }
}
