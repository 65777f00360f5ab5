/*
 * Describes one charge option by category, type, integer value, optional icon and whether it is
 * the current choice. It moves across a Parcel as three ints, a string and a flag int. The Creator
 * reads in the write order, so adding a field means changing both sides together.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class ChargeBean(
    @c_2("category") val category: Int = 0,
    @c_2("type") val type: Int = 0,
    @c_2("value") val value: Int = 0,
    @c_2("icon") val icon: String? = null,
    @c_2("current") var current: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category)
        parcel.writeInt(type)
        parcel.writeInt(value)
        parcel.writeString(icon)
        // Written as 1 or 0; on read, any nonzero value becomes true.
        parcel.writeInt(if (current) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ChargeBean> {
        override fun createFromParcel(parcel: Parcel): ChargeBean {
            return ChargeBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChargeBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChargeBean> = Creator()

        const val PLACEHOLDER_COINPIC = "{coinpic}"
        const val PLACEHOLDER_NUM = "{num}"
    }
}
