/*
 * Describes a friend or group entry by id, avatar, name and a group flag, and converts it to and
 * from a Parcel. writeToParcel and CREATOR must agree on field order.
 */
package com.lorrenia.recorderinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

data class SharedFriendsModel(val id: String,
                              val avatar: String,
                              val name: String,
                              val isGroup: Boolean) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(avatar)
        dest.writeString(name)
        // isGroup is written as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        dest.writeInt(if (isGroup) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SharedFriendsModel> {
        override fun createFromParcel(parcel: Parcel): SharedFriendsModel {
            // All three strings are non-null properties, so the !! reads hold for parcels written
            // by writeToParcel, as long as the reads keep the order id, avatar, name, isGroup.
            return SharedFriendsModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SharedFriendsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedFriendsModel> = Creator()
    }

}
