/*
 * Holds one reward's icon, name, count and gift value, and writes them to a Parcel as two strings
 * and then two ints. The Parcel constructor reads them in that order, so both must change
 * together.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class ProInviteRewardsEntity(
    @c_2("reward_icon")
    val rewardIcon: String = "",
    @c_2("reward_name")
    val rewardName: String = "",
    @c_2("reward_num")
    val rewardNum: Int = 0,
    @c_2("reward_gift_value")
    val rewardGiftValue: Int = 0
) : Parcelable {

    /**
     * The !! throws if a string reads back null, which writeToParcel cannot produce from these
     * non-null fields.
     */
    constructor(logs: Parcel) : this(
        logs.readString()!!,
        logs.readString()!!,
        logs.readInt(),
        logs.readInt()
    )

    override fun writeToParcel(logs: Parcel, flags: Int) {
        logs.writeString(rewardIcon)
        logs.writeString(rewardName)
        logs.writeInt(rewardNum)
        logs.writeInt(rewardGiftValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProInviteRewardsEntity> {
        override fun createFromParcel(logs: Parcel): ProInviteRewardsEntity {
            return ProInviteRewardsEntity(logs)
        }

        override fun newArray(size: Int): Array<ProInviteRewardsEntity?> {
            return arrayOfNulls(size)
        }
    }
}
