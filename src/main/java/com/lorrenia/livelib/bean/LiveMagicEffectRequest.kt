/*
 * Holds an Int status and a magic emoji id that defaults to 0, and passes through an Android
 * Parcel as two ints.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class LiveMagicEffectRequest(
    val status: Int,
    @c_2("magic_emoji_id")
    val magicEmojiId: Int = 0
) : Parcelable {
    companion object {
        /**
         * Values for status; the constructor accepts any Int, so nothing limits status to 1 or 2.
         */
        const val STATUS_OPEN = 1
        const val STATUS_CLOSE = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMagicEffectRequest> {
            // Reads status first and magicEmojiId second, the order writeToParcel writes them.
            // Swapping either side mixes up the two fields.
            override fun createFromParcel(parcel: Parcel): LiveMagicEffectRequest =
                LiveMagicEffectRequest(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<LiveMagicEffectRequest?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeInt(magicEmojiId)
    }

}
