/*
 * Describes one game's downloadable resources: name, version, package type, zip list, optional
 * performance variants, update priority, and two fields marked transient, index and an
 * auto-download flag. Priority and auto-download can be changed after creation through the
 * setters. Because they are constructor properties of a data class, changing them also changes
 * equals and hashCode. Nullable members go through a Parcel behind a 0/1 presence marker, and
 * every field is read back in exactly the order it was written, including the two transient ones.
 */
package com.galvenex.unitylib.update.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

/**
 *
 * 游戏资源详情
 *
 */
data class GameResourceDetailInfo(
    //游戏的名字
    @c_2("name") private val gameName: String = "",
    //游戏版本
    @c_2(value = "version", alternate = ["gameVersion"]) private val gameVersion: Long = 0L,
    //游戏包类型
    @c_2("game_type") private val gameType: Int = 0,
    //游戏更新的资源地址
    @c_2("urls") private val gameResourceZip: List<GameResourceZipInfo>? = emptyList(),
    //游戏性能降级资源
    @c_2("performance_urls") private val performances: GameResPerformance? = null,
    //游戏设置更新优先级
    @c_2("priority") private var updatePriority: Int = 0,
    //记录脚标
    @Transient private var index: Int = 0,
    //是否自动更新
    @Transient private var isAutoDownload: Boolean = false
) : Parcelable {

    fun getGameName(): String {
        return gameName
    }

    fun getGameResourceZip(): List<GameResourceZipInfo>? {
        return gameResourceZip
    }

    fun getGameType(): Int {
        return gameType
    }

    fun getGameVersion(): Long {
        return gameVersion
    }

    fun getPerformances(): GameResPerformance? {
        return performances
    }

    fun getUpdatePriority(): Int {
        return updatePriority
    }

    fun isAutoDownload(): Boolean {
        return isAutoDownload
    }

    /**
     * Starts false unless set here or restored from a Parcel, where it is the last int written.
     */
    fun setAutoDownload(autoDownload: Boolean) {
        isAutoDownload = autoDownload
    }


    fun setUpdatePriority(priority: Int) {
        updatePriority = priority
    }

    //region Parcelable

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        if (parcel.readInt() == 0) {
            null
        } else {
            ArrayList<GameResourceZipInfo>().apply {
                repeat(parcel.readInt()) {
                    add(GameResourceZipInfo.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() != 0) {
            GameResPerformance.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0
    )


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameName) // gameName
        parcel.writeLong(gameVersion)  // gameVersion
        parcel.writeInt(gameType)  // gameType
        // gameResourceZip
        if (gameResourceZip == null) {
            // A 0 marker on its own stands for a null zip list. A 1 marker is followed by the size
            // and the entries, which is the layout the constructor expects once it sees a non-zero
            // marker.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(gameResourceZip.size)
            for (i in gameResourceZip) {
                i.writeToParcel(parcel, flags)
            }
        }
        // performances
        if (performances == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object writes its own two count-prefixed lists right after the 1 marker,
            // before updatePriority.
            performances.writeToParcel(parcel, flags)
        }
        //updatePriority
        parcel.writeInt(updatePriority)
        // index
        parcel.writeInt(index)
        // isAutoDownload
        parcel.writeInt(if (isAutoDownload) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameResourceDetailInfo> {
            override fun createFromParcel(parcel: Parcel): GameResourceDetailInfo {
                return GameResourceDetailInfo(parcel)
            }

            override fun newArray(size: Int): Array<GameResourceDetailInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    //endregion
}
