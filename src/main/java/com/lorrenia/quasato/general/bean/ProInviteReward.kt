/*
 * Holds a nullable reward icon string and a reward count, and can be passed inside a Parcel.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ProInviteReward(
    @c_2("reward_icon")
    val rewardIcon: String? = null,
    @c_2("reward_count")
    val rewardCount: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Writes the string and then the int. createFromParcel reads them back by position in
            // the same order, so reordering either side mixes up the fields.
            writeString(rewardIcon)
            writeInt(rewardCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProInviteReward> {
            override fun createFromParcel(parcel: Parcel): ProInviteReward {
                return ProInviteReward(
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ProInviteReward?> {
                return arrayOfNulls(size)
            }
        }
    }
}
