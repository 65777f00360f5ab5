/*
 * Immutable user record of id, name and avatar, each nullable, that can be passed between Android
 * components as a Parcelable.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 用户信息
 */
data class SongShareSimpleUser(
    //用户id
    @c_2("user_id")
    val id: String?,
    //用户昵称
    @c_2("user_name")
    val name: String?,
    //用户头像
    @c_2("user_avatar")
    val avatar: String?
) : Parcelable {
    /**
     * Reads the three strings in the same order writeToParcel writes them (id, name, avatar);
     * changing the order on one side only would mix up the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SongShareSimpleUser> {
        override fun createFromParcel(parcel: Parcel): SongShareSimpleUser {
            return SongShareSimpleUser(parcel)
        }

        override fun newArray(size: Int): Array<SongShareSimpleUser?> {
            return arrayOfNulls(size)
        }
    }
}
