/*
 * Keeps two lists of resource zip entries, one for high picture quality and one for low, and
 * returns one of them for a given performance level. It is reached through
 * GameResourceDetailInfo.getPerformances. Both lists cross a Parcel as a count followed by the
 * entries, high list first, and the reading constructor consumes them in that same order.
 */
package com.galvenex.unitylib.update.bean

import android.os.Parcel
import android.os.Parcelable

import presenter.FamilyMomentPresenter

import he.c_2

/**
 *
 * 游戏性能 降级处理
 *
 */
data class GameResPerformance(
    //游戏高画质资源
    @c_2("high_performance") private val highPerformance: List<GameResourceZipInfo> = emptyList(),
    //游戏低画质资源
    @c_2("low_performance") private val lowPerformance: List<GameResourceZipInfo> = emptyList()
) : Parcelable {

    fun getZipInfosForLevel(performanceLevel: FamilyMomentPresenter.PerformanceLevel): List<GameResourceZipInfo> {
        return when {
            // Any level that compares at or above HIGH gets the high list, and every lower level
            // falls to the low list, so passing HIGH returns highPerformance and anything below it
            // returns lowPerformance.
            performanceLevel >= FamilyMomentPresenter.PerformanceLevel.HIGH -> {
                highPerformance
            }
            else -> {
                lowPerformance
            }
        }
    }

    //region Parcelable

    private constructor(parcel: Parcel) : this(
        ArrayList<GameResourceZipInfo>().apply {
            repeat(parcel.readInt()) {
                add(GameResourceZipInfo.CREATOR.createFromParcel(parcel))
            }
        },
        ArrayList<GameResourceZipInfo>().apply {
            repeat(parcel.readInt()) {
                add(GameResourceZipInfo.CREATOR.createFromParcel(parcel))
            }
        })


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // highPerformance
        parcel.writeInt(highPerformance.size)
        for (i in highPerformance) {
            i.writeToParcel(parcel, flags)
        }
        // lowPerformance
        parcel.writeInt(lowPerformance.size)
        for (i in lowPerformance) {
            i.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameResPerformance> {
            override fun createFromParcel(parcel: Parcel): GameResPerformance {
                return GameResPerformance(parcel)
            }

            override fun newArray(size: Int): Array<GameResPerformance?> {
                return arrayOfNulls(size)
            }
        }
    }

    //endregion
}
