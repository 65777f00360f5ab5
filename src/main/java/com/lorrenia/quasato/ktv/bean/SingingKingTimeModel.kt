/*
 * Holds an id and an hour and moves them between processes via Parcel, writing each nullable Int
 * behind its own presence marker.
 */
package com.lorrenia.quasato.ktv.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SingingKingTimeModel(
    @c_2("id")
    var id: Int? = 0,
    @c_2("hour")
    var hour: Int? = 0,
) : Parcelable {

    /**
     * Writes id and then hour, each as 0 when null or as 1 followed by the value, so {id=3,
     * hour=null} becomes 1, 3, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        if (hour == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hour!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SingingKingTimeModel> {
        /**
         * Reads back in the write order; changing either side alone corrupts the decoded values.
         */
        override fun createFromParcel(parcel: Parcel): SingingKingTimeModel {
            return SingingKingTimeModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SingingKingTimeModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingingKingTimeModel> = Creator()
    }
}
