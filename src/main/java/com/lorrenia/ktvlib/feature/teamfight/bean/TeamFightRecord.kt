/*
 * Carries one team battle record: the host, the red and blue teams, the start time and the PK
 * type. The record is parsed from JSON and passed between components as a Parcel. Each team and
 * the type is written after an int flag, 0 for null and 1 for present. Both teams delegate to
 * TeamFightTeam's own Parcel code, so its layout is nested inside this one.
 */
package com.lorrenia.ktvlib.feature.teamfight.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightUser
import json.SerializedName

/**
 * 组队Battle对战记录
 *
 * @param host                 主持人信息
 * @param redTeam              红方Team
 * @param blueTeam             蓝方Team
 * @param startTime            开场时间
 * @param fightType            pk类型 0 表示星光pk; 1 表示金币pk
 */
data class TeamFightRecord(
    @SerializedName("host") val host: TeamFightUser? = null,
    @SerializedName("red") val redTeam: TeamFightTeam? = null,
    @SerializedName("blue") val blueTeam: TeamFightTeam? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("fight_type") val fightType: Int? = 0,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TeamFightRecord> {
        override fun createFromParcel(parcel: Parcel) = TeamFightRecord(parcel)
        override fun newArray(size: Int) = arrayOfNulls<TeamFightRecord>(size)

        /**
         * fight_type:星光pk:0，金币pk:1
         */
        const val FIGHT_TYPE_STARLIGHT = 0
        const val FIGHT_TYPE_GOLD = 1
    }

    /**
     * Reads the host, a flag per team where 0 restores null, the start time, and a flag before the
     * type, so a null fightType comes back null rather than the default 0.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(TeamFightRecord::class.java.classLoader),
        if (parcel.readInt() == 0) null else TeamFightTeam.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TeamFightTeam.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable records a null host itself, so the host needs no separate flag here.
        dest.writeParcelable(host, flags)
        if (redTeam == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            redTeam.writeToParcel(dest, flags)
        }
        if (blueTeam == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            blueTeam.writeToParcel(dest, flags)
        }
        dest.writeString(startTime)
        if (fightType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fightType)
        }
    }
}
