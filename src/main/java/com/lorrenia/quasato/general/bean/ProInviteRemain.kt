/*
 * Holds three integers, status, giftValue and total, and carries them through a Parcel as three
 * ints in that order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ProInviteRemain(
    @c_2("status") val status: Int = 0,
    @c_2("gift_value") val giftValue: Int,
    @c_2("total") val total: Int
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // This write order must match the positional read order in createFromParcel. Swapping
            // any two lines would swap those values after unparcelling.
            writeInt(status)
            writeInt(giftValue)
            writeInt(total)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProInviteRemain> {
            override fun createFromParcel(parcel: Parcel): ProInviteRemain {
                // The arguments are positional, so the first int fills status even though status
                // has a default of 0.
                return ProInviteRemain(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ProInviteRemain?> {
                return arrayOfNulls(size)
            }
        }
    }
}
