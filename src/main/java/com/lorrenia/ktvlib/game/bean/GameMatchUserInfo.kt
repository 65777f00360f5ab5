/*
 * Carries a user's id, nickname and profile image and moves them through a Parcel. writeToParcel
 * and createFromParcel must keep the same order: a long, then two strings. Changing one side
 * without the other misreads every field.
 */
package com.lorrenia.ktvlib.game.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class GameMatchUserInfo(
    @c_2("uid")
    val uid: Long = 0,
    @c_2("nick")
    val nickname: String? = null,
    @c_2("profile_image")
    val profileImage: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(uid)
        dest.writeString(nickname)
        dest.writeString(profileImage)
    }

    companion object CREATOR : Parcelable.Creator<GameMatchUserInfo> {
        /**
         * Kotlin evaluates the arguments left to right, so the reads follow the write order, and a
         * null string written by writeString comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): GameMatchUserInfo = GameMatchUserInfo(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<GameMatchUserInfo?> = arrayOfNulls(size)
    }
}
