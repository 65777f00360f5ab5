/*
 * Holds fan-group info and makes it Parcelable; writeToParcel and CREATOR must agree on field
 * order.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @description : 粉丝团信息
 */
class FansGroupInfoBean(
        @c_2("icon") val icon: String = "",
        @c_2("h5_link") val h5Link: String = "",
        @c_2("level") val level: Int = 0,
        @c_2("open_fan_group") val openFanGroup: Boolean = false
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes icon, h5Link, level, then the flag as 1 or 0; createFromParcel reads in this same
     * order and treats any nonzero value as true, so reordering either side mixes up the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(h5Link)
        dest.writeInt(level)
        dest.writeInt(if (openFanGroup) 1 else 0)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FansGroupInfoBean> = object: Parcelable.Creator<FansGroupInfoBean> {
            // The non-null reads hold for parcels from writeToParcel, which only writes non-null
            // strings; a null string here would throw.
            override fun createFromParcel(parcel: Parcel): FansGroupInfoBean = FansGroupInfoBean(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<FansGroupInfoBean?> = arrayOfNulls(size)
        }
    }
}
