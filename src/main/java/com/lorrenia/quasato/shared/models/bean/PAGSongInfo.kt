/*
 * Holds a song title, an author and text styling values, and copies them through a Parcel. The
 * defaults are size 35, color "#FFFFFF" and align 3. writeToParcel and the Parcel constructor must
 * keep the same field order, because values are read back by position. The constructor first
 * applies the defaults through this() and then overwrites each field.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import he.c_2

class PAGSongInfo() : Parcelable {
    @c_2("song_name")
    var songName: String?=null
    @c_2("song_author_name")
    var authorName: String?=null
    @c_2("text_size")
    var textSize: Int=35
    @c_2("text_color")
    var textColor: String="#FFFFFF"
    @c_2("text_align")
    var textAlign=3
    @c_2("is_text_shadow")
    var isTextShadow=false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(songName)
        parcel.writeString(authorName)
        parcel.writeInt(textSize)
        parcel.writeString(textColor)
        parcel.writeInt(textAlign)
        ParcelBooleanUtils.writeBoolean(parcel,isTextShadow)
    }

    companion object CREATOR : Parcelable.Creator<PAGSongInfo> {
        override fun createFromParcel(parcel: Parcel): PAGSongInfo {
            return PAGSongInfo(parcel)
        }

        override fun newArray(size: Int): Array<PAGSongInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        songName = parcel.readString()
        authorName = parcel.readString()
        textSize = parcel.readInt()
        // A null string from the parcel falls back to the white default, so textColor stays
        // non-null.
        textColor = parcel.readString() ?: "#FFFFFF"
        textAlign = parcel.readInt()
        isTextShadow = ParcelBooleanUtils.readBoolean(parcel)
    }
}
