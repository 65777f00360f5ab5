/*
 * Parcelable notification for a score change on one team, holding the team id plus an optional
 * uid, user score and team score. After teamId, each optional Long is stored as a presence flag,
 * followed by the value only when it is present. CREATOR reads the three pairs back in the same
 * order.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @Description
 *  组队积分更新
 */
class TeamFightScoreUpdateNotify(
        @c_2("team_id")
        var teamId: Int = 1,

        //更新的用户ID
        @c_2("uid")
        var uid: Long? = 0,

        // 该用户当前积分
        @c_2("user_score")
        var userScore: Long? = 0,

        // 组队当前积分
        @c_2("team_score")
        var teamScore: Long? = 0


) : Parcelable {
    companion object {
        // 红队ID
        const val TEAM_ID_RED =1

        // 蓝队ID
        const val TEAM_ID_BLUE =2

        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightScoreUpdateNotify> = object : Parcelable.Creator<TeamFightScoreUpdateNotify> {
            // For example, uid 42, userScore null and teamScore 7 on team 1 are written as 1, 1,
            // 42, 0, 1, 7. Each takeIf checks the flag, and run reads the Long only after a 1.
            override fun createFromParcel(source: Parcel): TeamFightScoreUpdateNotify = TeamFightScoreUpdateNotify(
                    source.readInt(),
                    source.readInt().takeIf { it != 0 }?.run { source.readLong() },
                    source.readInt().takeIf { it != 0 }?.run { source.readLong() },
                    source.readInt().takeIf { it != 0 }?.run { source.readLong() }

            )

            override fun newArray(size: Int): Array<TeamFightScoreUpdateNotify?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(teamId)
            uid?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            userScore?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            teamScore?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
    }


}
