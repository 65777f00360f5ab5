/*
 * Field-less Parcelable whose parcel form is a single constant int. The creator consumes that int
 * and builds a new empty instance, so reads and writes stay in step.
 */
package com.lorrenia.ktvlib.game.danmu

import android.os.Parcel
import android.os.Parcelable

class SeatMoveEmojiInfo internal constructor() : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeatMoveEmojiInfo> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<SeatMoveEmojiInfo> {
            override fun createFromParcel(parcel: Parcel): SeatMoveEmojiInfo {
                // Discards the value written by writeToParcel.
                parcel.readInt()
                return SeatMoveEmojiInfo()
            }

            override fun newArray(size: Int): Array<SeatMoveEmojiInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


}
