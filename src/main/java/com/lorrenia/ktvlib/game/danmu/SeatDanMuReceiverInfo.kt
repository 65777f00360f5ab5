/*
 * Parcelable with no fields of its own. writeToParcel stores one constant int, and the creator
 * reads that int and returns a new empty instance, keeping reads and writes the same size.
 */
package com.lorrenia.ktvlib.game.danmu

import android.os.Parcel
import android.os.Parcelable

class SeatDanMuReceiverInfo internal constructor() : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeatDanMuReceiverInfo> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<SeatDanMuReceiverInfo> {
            override fun createFromParcel(parcel: Parcel): SeatDanMuReceiverInfo {
                // The value read is discarded; the returned instance carries no data.
                parcel.readInt()
                return SeatDanMuReceiverInfo()
            }

            override fun newArray(size: Int): Array<SeatDanMuReceiverInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

}
