/*
 * Holds a nullable beforeRoomMode and a non-null beforeSubRoomMode, and parcels them with a
 * presence flag so that a null beforeRoomMode comes back as null instead of 0.
 */
package com.lorrenia.quasato.ktv.bean.sud

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class SudBeforeRoomModeInfo(
        @c_2(value = ("before_room_mode"))
        val beforeRoomMode: Int? = null,
        @c_2(value = ("before_sub_room_mode"))
        val beforeSubRoomMode: Int = 0
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt()!=0)parcel.readInt() else null,
            parcel.readInt()
           ) {

    }

    /**
     * For example, mode 3 with sub mode 2 is written as 1, 3, 2, while null with sub mode 2 is
     * written as 0, 2.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (beforeRoomMode==null)parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(beforeRoomMode)
        }
        parcel.writeInt(beforeSubRoomMode)
    }



    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SudBeforeRoomModeInfo> {
        override fun createFromParcel(parcel: Parcel): SudBeforeRoomModeInfo {
            return SudBeforeRoomModeInfo(parcel)
        }

        override fun newArray(size: Int): Array<SudBeforeRoomModeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
