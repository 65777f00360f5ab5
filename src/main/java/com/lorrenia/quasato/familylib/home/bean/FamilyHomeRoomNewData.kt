/*
 * Wraps the list of room entries and parcels it by hand. An int flag marks whether the list is
 * null, then a count and each room's fields follow inline. The nested Creator reads the same
 * sequence and rebuilds each room through FamilyHomeRoomNewBean.CREATOR.
 */
package com.lorrenia.quasato.familylib.home.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class FamilyHomeRoomNewData(

    @c_2("rooms")
    val rooms: List<FamilyHomeRoomNewBean>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list writes only 0. An empty list writes 1 then 0 and reads back as an empty
        // list, not null.
        if (rooms == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rooms.size)
            // Rooms are written without a class name, so the reader must already know each record
            // is a FamilyHomeRoomNewBean.
            rooms.forEach { it.writeToParcel(dest, flags) }
        }
    }

    class Creator : Parcelable.Creator<FamilyHomeRoomNewData> {
        override fun createFromParcel(parcel: Parcel): FamilyHomeRoomNewData {
            return FamilyHomeRoomNewData(if (parcel.readInt() == 0) null else mutableListOf<FamilyHomeRoomNewBean>().let {
                val count = parcel.readInt()
                repeat(count) { _ ->
                    it.add(FamilyHomeRoomNewBean.CREATOR.createFromParcel(parcel))
                }
                it
            })
        }

        override fun newArray(size: Int): Array<FamilyHomeRoomNewData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyHomeRoomNewData> = Creator()
    }

}
