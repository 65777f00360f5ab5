/*
 * Parcelable wrapper around an initially empty map of SeatDanMuReceiverInfo keyed by Int. Writing
 * a parcel stores one constant int, and reading discards that int and returns a fresh instance, so
 * the map never crosses a parcel.
 */
package com.lorrenia.ktvlib.game.danmu

import android.os.Parcel
import android.os.Parcelable

class EmojiDanMuInfo internal constructor() : Parcelable {

    /**
     * No member of this class adds entries, so the map stays empty here.
     */
    private var receiverInfos: MutableMap<Int, SeatDanMuReceiverInfo> = mutableMapOf()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmojiDanMuInfo> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<EmojiDanMuInfo> {
            override fun createFromParcel(parcel: Parcel): EmojiDanMuInfo {
                // Reads back the single int from writeToParcel and ignores it.
                parcel.readInt()
                return EmojiDanMuInfo()
            }

            override fun newArray(size: Int): Array<EmojiDanMuInfo?> = arrayOfNulls(size)
        }

        private val POOL_LOCK = Any()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

}
