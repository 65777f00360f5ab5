/*
 * Holds fan-group level-up data with every field nullable and makes it Parcelable, writing the
 * nullable level behind a presence marker so that null survives the round trip.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 粉丝团升级
 */
data class FansGroupUpLevelBean(
        @c_2("animations")
        val animations: String?,
        @c_2("text")
        val text: String?,
        @c_2("level")
        val level: Int?,
        @c_2("profile")
        val profile: String?,
        @c_2("name")
        val name: String?
):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(animations)
        dest.writeString(text)
        // A null level is written as a single 0; a present level is written as 1 followed by its
        // value, so level 5 becomes 1 then 5.
        if (level == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(level)
        }
        dest.writeString(profile)
        dest.writeString(name)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FansGroupUpLevelBean> = object: Parcelable.Creator<FansGroupUpLevelBean> {
            override fun createFromParcel(parcel: Parcel): FansGroupUpLevelBean = FansGroupUpLevelBean(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<FansGroupUpLevelBean?> = arrayOfNulls(size)
        }
    }
}
