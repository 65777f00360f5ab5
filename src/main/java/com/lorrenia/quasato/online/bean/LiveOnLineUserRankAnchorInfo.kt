/*
 * Describes the anchor shown at the top of the rush ranking: their user data, current rank and
 * gold. It turns the rank into display text and a medal drawable. It also writes a presence flag
 * before the nested user so that a null user survives the parcel round trip.
 */
package com.lorrenia.quasato.online.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.ktv.bean.GuardianBean
import com.lorrenia.quasato.onlinelib.R

/**
 * 冲榜用户排名头部主播数据
 */
data class LiveOnLineUserRankAnchorInfo(
    @c_2("user_info")
    val userInfo: GuardianBean.UserBean?,
    /**
     * 用户当前排名
     */
    @c_2("current_rank")
    val currentRank: Int,
    @c_2("gold")
    val gold: Long
) : Parcelable {
    /**
     * Caps the shown rank at totalCount. With totalCount 100, rank 7 gives "7" and rank 150 gives
     * "100+".
     */
    fun getCurrentRankDes(totalCount: Int): String {
        return if (currentRank <= totalCount) {
            currentRank.toString()
        } else {
            "$totalCount+"
        }
    }

    /**
     * Only ranks 1 to 3 get a medal drawable; any other value, including 0, yields null.
     */
    val currentRankingRes: Int?
        get() = when (currentRank) {
            1 -> R.drawable.rank_first
            2 -> R.drawable.rank_second
            3 -> R.drawable.rank_third
            else -> null
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 or 1 marks whether userInfo follows, and createFromParcel reads this flag
        // before anything else.
        if (userInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            userInfo.writeToParcel(out, flags)
        }
        out.writeInt(currentRank)
        out.writeLong(gold)
    }

    class Creator : Parcelable.Creator<LiveOnLineUserRankAnchorInfo> {
        override fun createFromParcel(source: Parcel): LiveOnLineUserRankAnchorInfo {
            return LiveOnLineUserRankAnchorInfo(
                userInfo = if (source.readInt() == 0) null else GuardianBean.UserBean.CREATOR.createFromParcel(source),
                currentRank = source.readInt(),
                gold = source.readLong()
            )
        }

        override fun newArray(size: Int): Array<LiveOnLineUserRankAnchorInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveOnLineUserRankAnchorInfo> = Creator()
    }
}
