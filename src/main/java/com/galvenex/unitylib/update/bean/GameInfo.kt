/*
 * Describes one event version and the games it contains, with the commit id carried only so it
 * survives a trip through a Parcel. Its version is what GameDynamicResource matches against
 * lastGameVersion. The private Parcel constructor reads the version, then the commit id, then a
 * count-prefixed list of GameResourceDetailInfo, which is the same order writeToParcel uses.
 */
package com.galvenex.unitylib.update.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 *
 * 赛事包含游戏实体
 *
 */
data class GameInfo(
    //赛事版本
    @c_2("version") private val version: String = "",
    //后台配置系统 提交ID
    @c_2("last_commit_id") private val commitId: String = "",
    //游戏列表
    @c_2("games") private val games: List<GameResourceDetailInfo> = emptyList()
) : Parcelable {
    fun getGames(): List<GameResourceDetailInfo> {
        return games
    }

    fun getVersion(): String {
        return version
    }
    //region Parcelable

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<GameResourceDetailInfo>().apply {
            repeat(parcel.readInt()) {
                add(GameResourceDetailInfo.CREATOR.createFromParcel(parcel))
            }
        }) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(commitId)
        // The size goes first so the reading constructor knows how many nested entries to pull for
        // this object before moving on to whatever follows in the Parcel.
        parcel.writeInt(games.size)
        for (i in games) {
            i.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameInfo> = object : Parcelable.Creator<GameInfo> {
            override fun createFromParcel(parcel: Parcel): GameInfo {
                return GameInfo(parcel)
            }

            override fun newArray(size: Int): Array<GameInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    //endregion
}
