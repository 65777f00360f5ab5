/*
 * Parcelable snapshot of a team fight's status, timing, team scores, MVP uids and fight type. The
 * parcel carries, in order, the status, flagged optional start and end times, the two scores as
 * plain Longs, a flagged list of uids, and fightType. isInitData and isFeedType are not parceled,
 * so an instance read from a parcel gets false for both. copy keeps every other field but resets
 * isFeedType to false.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @Description
 * 组队PK状态
 */
class TeamFightStatusNotify(
    @c_2("status")
    var status: Int = TEAM_FIGHT_STATUS_RESET,

    //状态开始时间
    @c_2("status_start_time")
    var startTime: Long? = 0,

    //状态结束时间
    @c_2("status_end_time")
    var endTime: Long? = 0,

    //红方积分
    @c_2("red_score")
    var redScore: Long = 0,

    //蓝方积分
    @c_2("blue_score")
    var blueScore: Long = 0,

    //PK MVP uid列表
    @c_2("mvp_uids")
    var mvpUids: List<Long>? = null,

    // fight type
    @c_2("fight_type")
    var fightType: Int = 0,

    /**
     * 是否是首次从服务器上获取的数据
     */
    val isInitData: Boolean = false,

    /**
     * 是否是主动从feed流获取的数据
     */
    var isFeedType: Boolean = false
) : Parcelable {
    companion object {
        //组队PK "重置状态
        const val TEAM_FIGHT_STATUS_RESET = 0

        //组队PK "开始"
        const val TEAM_FIGHT_STATUS_START = 1

        //组队PK "结束"
        const val TEAM_FIGHT_STATUS_END = 3

        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightStatusNotify> = object : Parcelable.Creator<TeamFightStatusNotify> {
            // Arguments are read left to right in the same order writeToParcel writes them. The
            // two time flags take their Longs only when nonzero.
            override fun createFromParcel(source: Parcel): TeamFightStatusNotify = TeamFightStatusNotify(
                source.readInt(),
                source.readInt().takeIf { it != 0 }?.run { source.readLong() },
                source.readInt().takeIf { it != 0 }?.run { source.readLong() },
                source.readLong(),
                source.readLong(),
                source.readInt().takeIf { it != 0 }?.let {
                    val size = source.readInt()
                    ArrayList<Long>(size).apply {
                        repeat(size) { add(source.readLong()) }
                    }
                },
                source.readInt()

            )

            override fun newArray(size: Int): Array<TeamFightStatusNotify?> = arrayOfNulls(size)
        }
    }

    /**
     * The new instance shares the same mvpUids list reference rather than a copy, and always has
     * isFeedType set to false.
     */
    fun copy(): TeamFightStatusNotify {
        return TeamFightStatusNotify(status, startTime, endTime, redScore, blueScore, mvpUids, fightType, isInitData, false)
    }

    override fun describeContents(): Int = 0

    /**
     * True for every status other than RESET (0), so both START (1) and END (3) count as fighting.
     */
    fun isInFighting(): Boolean = status != TEAM_FIGHT_STATUS_RESET


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(status)
            startTime?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            endTime?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeLong(
                redScore)
            writeLong(
                blueScore)
            // The layout is flag 1, then the size, then each uid as a Long. A null list writes
            // only 0, and an empty list writes 1 then 0.
            mvpUids?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { uid -> writeLong(uid) }
            } ?: writeInt(0)
            writeInt(fightType)
        }

    }
}
