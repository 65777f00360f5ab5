/*
 * Pairs a reward status code with an optional OnlineWorldBoxRewardInfo and makes the pair
 * Parcelable. The status defaults to in progress. The nested info is written with its own
 * writeToParcel after a presence marker and read back through its CREATOR from the same parcel.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 * reward_status         奖励状态 0状态 ing  1 赢  2 没赢
 * reward_info            获奖信息
 * */
data class OnlineWorldBoxRewardWrapBean(
        @c_2("reward_status")
        var rewardStatus: Int = REWARD_STATUS_ING,//奖励状态 0状态 ing  1 赢  2 没赢
        @c_2("reward_info")
        var rewardInfo: OnlineWorldBoxRewardInfo? = null                 //获奖信息
) : Parcelable {
    companion object {
        /**
         * Status codes for reward_status are 0 for in progress, 1 for won and 2 for not won;
         * values read in are not checked against these.
         */
        const val REWARD_STATUS_ING = 0
        const val REWARD_STATUS_WIN = 1
        const val REWARD_STATUS_NOT_WIN = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<OnlineWorldBoxRewardWrapBean> {
            override fun createFromParcel(parcel: Parcel): OnlineWorldBoxRewardWrapBean {
                return parcel.run {
                    // Reads the status, then the marker; a marker of 0 gives a null rewardInfo,
                    // and any other value lets the info CREATOR read its fields next.
                    OnlineWorldBoxRewardWrapBean(
                            readInt(),
                            if (readInt() == 0) null else OnlineWorldBoxRewardInfo.CREATOR.createFromParcel(this)
                    )
                }
            }

            override fun newArray(size: Int): Array<OnlineWorldBoxRewardWrapBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(rewardStatus)
            // The 0 or 1 marker lets the reader tell a missing rewardInfo from a present one.
            if (rewardInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                rewardInfo!!.writeToParcel(this, flags)
            }
        }
    }
}
