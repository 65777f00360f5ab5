/*
 * Carries one user's id, stage name, avatar and follow flag, and writes them to a Parcel and
 * rebuilds them from one so the model can pass between Android components.
 */
package com.lorrenia.quasato.share.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ShareSingUserModel(
        @c_2("id")
        val userID: String?,
        @c_2("stage_name")
        val stageName: String?,
        @c_2(value = "profile_image", alternate = ["profile_img"])
        val avatar: String? = "",
        @c_2("is_follow")
        var isFollowed: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userID)
        parcel.writeString(stageName)
        parcel.writeString(avatar)
        // The Boolean goes in as an int, 1 for true and 0 for false; reading treats any nonzero
        // int as true.
        parcel.writeInt(if (isFollowed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareSingUserModel> {
        override fun createFromParcel(parcel: Parcel): ShareSingUserModel {
            // Reads in the exact order writeToParcel wrote: id, stage name, avatar, then the flag;
            // reordering either side shifts values into the wrong fields.
            return ShareSingUserModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ShareSingUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
