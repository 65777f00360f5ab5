/*
 * Parcelable pair of a stream info string and a sing-way number. writeToParcel writes the string
 * and then the int, and CREATOR reads them back in that same order. Changing the order on one side
 * only would mix up the values. streamInfo is a non-null String, so the non-null assertion on
 * readString holds for parcels written here.
 */
package com.lorrenia.quasato.ktv.bean.square

import android.os.Parcel
import android.os.Parcelable

data class PartySquareRoomExtraBean(
        val streamInfo: String,
        val singWay: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streamInfo)
        dest.writeInt(singWay)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PartySquareRoomExtraBean> = object : Parcelable.Creator<PartySquareRoomExtraBean> {
            override fun createFromParcel(source: Parcel): PartySquareRoomExtraBean {
                return PartySquareRoomExtraBean(
                        source.readString()!!,
                        source.readInt()
                )
            }

            override fun newArray(size: Int): Array<PartySquareRoomExtraBean?> = arrayOfNulls(size)
        }
    }

}
