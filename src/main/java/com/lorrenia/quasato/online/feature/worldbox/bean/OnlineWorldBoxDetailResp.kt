/*
 * Holds the world-box detail response, whose field names come from the c_2 annotations, and makes
 * it Parcelable by hand. writeToParcel and Creator.createFromParcel must keep the same field
 * order: box info, follow flag, total, reward status, reward info, then the three strings. Each
 * nullable nested object is written after an int marker, 0 for null and 1 for present.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 世界宝箱
 * 玩法详情页面接口
 */
data class OnlineWorldBoxDetailResp(
    @c_2("box_info")
    var boxInfo: OnlineWorldBoxInfo? = null,
    //是否关注
    @c_2("is_follow")
    var isFollow: Boolean = false,
    @c_2("total")
    var total: Long = 0L,
    @c_2("reward_status")
    var rewardStatus: Int = 0,
    @c_2("reward_info")
    var rewardInfo: OnlineWorldBoxRewardInfo? = null,
    @c_2("rule_url")
    var url: String? = null,
    //开箱pag
    @c_2("box_open_pag")
    var boxOpenPagUrl: String? = null,
    @c_2("box_show_pag")
    var boxShowPagUrl: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The reader only checks for 0 here, so any other marker value means a nested
        // OnlineWorldBoxInfo follows.
        if (boxInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            boxInfo!!.writeToParcel(dest, flags)
        }
        // The boolean is written as an int, and the reader treats any non-zero value as true.
        dest.writeInt(if (isFollow) 1 else 0)
        dest.writeLong(total)
        dest.writeInt(rewardStatus)
        if (rewardInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rewardInfo!!.writeToParcel(dest, flags)
        }
        dest.writeString(url)
        dest.writeString(boxOpenPagUrl)
        dest.writeString(boxShowPagUrl)
    }

    class Creator : Parcelable.Creator<OnlineWorldBoxDetailResp> {
        override fun createFromParcel(parcel: Parcel): OnlineWorldBoxDetailResp {
            // Kotlin evaluates the arguments left to right, so the reads run in the order of the
            // writes. Reordering the arguments or the constructor parameters would misread the
            // parcel.
            return OnlineWorldBoxDetailResp(
                if (parcel.readInt() == 0) null else OnlineWorldBoxInfo.CREATOR.createFromParcel(
                    parcel
                ), parcel.readInt() != 0, parcel.readLong(), parcel.readInt(),
                if (parcel.readInt() == 0) null else OnlineWorldBoxRewardInfo.CREATOR.createFromParcel(
                    parcel
                ), parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OnlineWorldBoxDetailResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineWorldBoxDetailResp> = Creator()
    }
}
