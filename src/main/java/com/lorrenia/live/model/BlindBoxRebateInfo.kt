/*
 * Holds one rebate entry (a gold amount, two icon strings and a popup flag) and converts it to and
 * from an Android Parcel. The fields are written in a fixed order, and the creator reads them back
 * in that same order.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class BlindBoxRebateInfo(
    @c_2("rebate_gold") val rebateGold: Long,
    @c_2("box_icon") val boxIcon: String?,
    @c_2("gold_icon") val goldIcon: String?,
    @c_2("is_popup") val isPopup: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BlindBoxRebateInfo> {
        override fun createFromParcel(parcel: Parcel): BlindBoxRebateInfo {
            return BlindBoxRebateInfo(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BlindBoxRebateInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rebateGold)
        parcel.writeString(boxIcon)
        parcel.writeString(goldIcon)
        parcel.writeInt(if (isPopup) 1 else 0)
    }
}
