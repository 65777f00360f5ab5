/*
 * Parcelable notification carrying a team id and an optional ranked user list. The parcel layout
 * is teamId, then a presence flag, then, when the flag is nonzero, the list size followed by each
 * UserInfo as a parcelable. writeToParcel and CREATOR must keep this order.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

/**
 * @Description
 *  组队排行更新通知
 */
class TeamFightRankUpdateNotify(
        @c_2("team_id")
        var teamId: Int = 1,
        @c_2("list")
        var userList: List<UserInfo>? = null

) : Parcelable {
    companion object {
        // 红队ID
        const val TEAM_ID_RED =1

        // 蓝队ID
        const val TEAM_ID_BLUE =2

        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightRankUpdateNotify> = object : Parcelable.Creator<TeamFightRankUpdateNotify> {
            override fun createFromParcel(source: Parcel): TeamFightRankUpdateNotify = TeamFightRankUpdateNotify(
                    source.readInt(),
                    source.readInt().takeIf { it != 0 }?.let {
                        // The size is read only after a nonzero flag, because a null list writes
                        // no size.
                        val size = source.readInt()
                        ArrayList<UserInfo>(size).apply {
                            repeat(size) {
                                // Entries are loaded with this class's class loader. A null entry
                                // read from the parcel throws because of the non-null assertion.
                                add(source.readParcelable<UserInfo>(TeamFightRankUpdateNotify::class.java.classLoader)!!)
                            }
                        }
                    }
            )

            override fun newArray(size: Int): Array<TeamFightRankUpdateNotify?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(teamId)
            // The let block returns Unit rather than null, so the elvis writeInt(0) runs only when
            // userList itself is null. An empty list writes 1 and then size 0.
            userList?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { user ->
                    writeParcelable(user, flags)
                }
            } ?: writeInt(0)
        }
    }
}
