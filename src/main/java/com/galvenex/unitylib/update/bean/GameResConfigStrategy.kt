/*
 * Pairs a game name with a flag saying whether its resources are updated automatically, and
 * GameDynamicResource.findStrategy selects one by exact name. The flag crosses a Parcel as an int,
 * and the reading constructor treats any non-zero int as true.
 */
package com.galvenex.unitylib.update.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 *
 * 服务端配置 游戏资源更新策略
 *
 */
data class GameResConfigStrategy(
    //游戏的名字
    @c_2("name") private val gameName: String = "",
    //是否自动更新资源
    @c_2("auto") private val isAutoDownload: Boolean = false
) : Parcelable {
    fun getGameName(): String {
        return gameName
    }

    fun isAutoDownload(): Boolean {
        return isAutoDownload
    }

    //region Parcelable

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameName)
        // The flag travels as an int: true writes 1 and false writes 0, and reading 1 gives back
        // true.
        parcel.writeInt(if (isAutoDownload) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameResConfigStrategy> {
            override fun createFromParcel(parcel: Parcel): GameResConfigStrategy {
                return GameResConfigStrategy(parcel)
            }

            override fun newArray(size: Int): Array<GameResConfigStrategy?> {
                return arrayOfNulls(size)
            }
        }
    }

    //endregion

}
