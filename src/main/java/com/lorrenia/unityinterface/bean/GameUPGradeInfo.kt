/*
 * Upgrade notice for a game whose fields carry the c_2 keys game_type, msg and action, made
 * Parcelable to pass between Android components. writeToParcel writes gameType, msg and action in
 * that order, and CREATOR reads them back in the same order, so both must change together.
 */
package com.lorrenia.unityinterface.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class GameUPGradeInfo(
    @c_2("game_type") val gameType: Int,
    @c_2("msg") val msg: String = "",
    @c_2("action") val action: Int,
) : Parcelable {

    companion object {
        /**
         * 升级时选择忽略
         */
        private const val ACTION_IGNORE_UPGRADE = 1

        /**
         * 升级时强制升级
         */
        private const val ACTION_FORCE_UPGRADE = 0

        @JvmField
        val CREATOR: Parcelable.Creator<GameUPGradeInfo> = object : Parcelable.Creator<GameUPGradeInfo> {
            override fun createFromParcel(parcel: Parcel): GameUPGradeInfo {
                return GameUPGradeInfo(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<GameUPGradeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 游戏升级时是否是强制选项
     */
    val isForceUPGrade: Boolean
        get() = action == ACTION_FORCE_UPGRADE

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameType)
        parcel.writeString(msg)
        parcel.writeInt(action)
    }
}
