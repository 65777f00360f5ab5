/*
 * Parcelable notification carrying whether team mode is on and the fight type. Both Ints are
 * written as mode then fightType and read back by position in that order. isTeamFightOpen is true
 * only when mode equals MODE_TEAM_FIGHT_OPEN (1), so any other value, including unknown ones,
 * counts as closed.
 */
package com.lorrenia.quasato.online.smgateway.bean.teamfight

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * @Description
 *  组队模式改变通知
 */
class TeamFightModeChangeNotify(
        @c_2("mode")
        var mode: Int = 0,
        @c_2("fight_type")
        var fightType: Int = 0


) : Parcelable {
    companion object {

        //未开启组队模式
        const val MODE_TEAM_FIGHT_CLOSE = 0

        //开启组队模式
        const val MODE_TEAM_FIGHT_OPEN = 1

        @JvmField
        val CREATOR: Parcelable.Creator<TeamFightModeChangeNotify> = object : Parcelable.Creator<TeamFightModeChangeNotify> {
            // Kotlin evaluates arguments left to right, so the first readInt fills mode and the
            // second fills fightType.
            override fun createFromParcel(source: Parcel): TeamFightModeChangeNotify = TeamFightModeChangeNotify(
                    source.readInt(),
                    source.readInt())

            override fun newArray(size: Int): Array<TeamFightModeChangeNotify?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * 当前是否开启
     */
    fun isTeamFightOpen(): Boolean = mode == MODE_TEAM_FIGHT_OPEN


    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(mode)
            writeInt(fightType)
        }
    }
}
