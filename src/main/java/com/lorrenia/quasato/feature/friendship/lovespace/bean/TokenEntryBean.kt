/*
 * Holds a token entry's name, background, icon, URL and red-dot flag, and moves it through an
 * Android Parcel. The write and read sides must list the fields in the same order, with redDot
 * last.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class TokenEntryBean(
    @c_2("name")
    val name: String? = null,
    @c_2("background")
    val background: String? = null,
    @c_2("icon")
    val icon: String? = null,
    @c_2("url")
    val url: String? = null,
    @c_2("red_dot")
    val redDot: Boolean? = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(background)
        parcel.writeString(icon)
        parcel.writeString(url)
        // Presence flag, followed by the value when present
        val value = redDot
        // A null redDot writes only flag 0. True writes 1,1 and false writes 1,0, so all three
        // states survive the round trip.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (value) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenEntryBean> = Creator()
    }

    class Creator : Parcelable.Creator<TokenEntryBean> {
        override fun createFromParcel(parcel: Parcel): TokenEntryBean {
            // Reads the four strings in written order, then the flag. When the flag is nonzero,
            // the next int becomes true unless it is 0.
            return TokenEntryBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TokenEntryBean?> {
            return arrayOfNulls(size)
        }
    }
}
