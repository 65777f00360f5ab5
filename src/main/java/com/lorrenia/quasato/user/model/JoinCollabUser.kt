/*
 * Parcelable holder for three optional texts and an icon string, with its Parcelable code written
 * by hand instead of generated by Parcelize.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
class JoinCollabUser(@c_2("new_user_text")
                     val userJoinDesc: String? = null,
                     @c_2("icon")
                     val userJoinIcon: String? = null,
                     @c_2("registration_text")
                     val registrationText: String? = null,
                     @c_2(("join_reward_text"))
                     val joinRewardText: String? = null
) : Parcelable {
    /**
     * Reads the four strings in the same order writeToParcel writes them; reordering either side
     * would swap fields on restore.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userJoinDesc)
        parcel.writeString(userJoinIcon)
        parcel.writeString(registrationText)
        parcel.writeString(joinRewardText)
    }

    /**
     * Returns 0 because only plain strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the creator when unparcelling; newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<JoinCollabUser> {
        override fun createFromParcel(parcel: Parcel): JoinCollabUser {
            return JoinCollabUser(parcel)
        }

        override fun newArray(size: Int): Array<JoinCollabUser?> {
            return arrayOfNulls(size)
        }
    }
}
