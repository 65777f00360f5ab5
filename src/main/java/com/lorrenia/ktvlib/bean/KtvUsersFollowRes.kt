/*
 * Holds another user's id and a follow flag, read from JSON by field name and written to a Parcel
 * as a Long followed by an Int.
 */
package com.lorrenia.ktvlib.bean

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class KtvUsersFollowRes(
    @SerializedName("other_id") val otherId: Long,
    @SerializedName("is_follow") val isFollow: Boolean,
) : Parcelable {
    class Creator : Parcelable.Creator<KtvUsersFollowRes> {
        override fun createFromParcel(parcel: Parcel): KtvUsersFollowRes {
            return KtvUsersFollowRes(parcel.readLong(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<KtvUsersFollowRes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KtvUsersFollowRes> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(otherId)
        // The flag is stored as 1 or 0, and createFromParcel reads any non-zero Int back as true.
        parcel.writeInt(if (isFollow) 1 else 0)
    }
}
