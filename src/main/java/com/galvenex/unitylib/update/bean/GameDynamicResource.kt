/*
 * Holds the game resource set handed down by the dynamic game service and answers lookups over it.
 * findGameInfo picks the GameInfo whose version equals lastGameVersion, and findResourceDetail
 * goes through that entry to find a game by name, so both return null when no version matches.
 * Strategies are looked up separately by game name. Parcel writing and reading use one fixed field
 * order, which the private constructor mirrors.
 */
package com.galvenex.unitylib.update.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 *
 * 动态游戏服务下发游戏资源实体
 *
 */
data class GameDynamicResource(
    //上一次赛事版本
    @c_2("last_game_version") private val lastGameVersion: String = "",
    //赛事版本信息列表
    @c_2("game_info_list") private val gameInfoList: List<GameInfo> = emptyList(),
    //服务端 游戏资源更新策略
    @c_2("play_strategy_list") private val strategyList: List<GameResConfigStrategy> = emptyList()
) : Parcelable {

    fun findGameInfo(): GameInfo? {
        // Returns the first entry whose version equals lastGameVersion, so any later duplicates
        // are ignored; an empty list or no match gives null.
        return gameInfoList.firstOrNull { it.getVersion() == lastGameVersion }
    }

    fun getGameInfoList(): List<GameInfo> {
        return gameInfoList
    }

    fun findStrategy(gameName: String): GameResConfigStrategy? {
        return strategyList.firstOrNull { it.getGameName() == gameName }
    }

    fun findResourceDetail(gameName: String): GameResourceDetailInfo? {
        // Null comes back either when no GameInfo matches lastGameVersion or when that entry has
        // no game with this name, and the caller cannot tell which.
        return findGameInfo()?.getGames()?.firstOrNull { it.getGameName() == gameName }
    }


    //region Parcelable

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        ArrayList<GameInfo>().apply {
            // Each list is read as a count followed by that many items, matching writeToParcel;
            // reading them in another order than they were written would misalign every later
            // field.
            repeat(parcel.readInt()) {
                add(GameInfo.CREATOR.createFromParcel(parcel))
            }
        },
        ArrayList<GameResConfigStrategy>().apply {
            repeat(parcel.readInt()) {
                add(GameResConfigStrategy.CREATOR.createFromParcel(parcel))
            }
        })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastGameVersion)
        //InfoList
        parcel.writeInt(gameInfoList.size)
        for (i in gameInfoList) {
            i.writeToParcel(parcel, flags)
        }
        //Strategy
        parcel.writeInt(strategyList.size)
        for (s in strategyList) {
            s.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameDynamicResource> =
            object : Parcelable.Creator<GameDynamicResource> {
                override fun createFromParcel(parcel: Parcel): GameDynamicResource {
                    return GameDynamicResource(parcel)
                }

                override fun newArray(size: Int): Array<GameDynamicResource?> {
                    return arrayOfNulls(size)
                }
            }
    }

    //endregion
}
