/*
 * Holds a room's stage settings, filled by config keys, and carries them across Android parcels.
 * writeToParcel writes room id, target star light and the open flag in that order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both sides must
 * change together.
 */
package com.lorrenia.quasato.ktv.bean

import config.ConfigKey

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.toolkit.ext.readBool
import com.lorrenia.quasato.core.toolkit.ext.writeBool

/**
 * KTV 舞台信息
 *
 * @property roomId [Long] 房间ID
 * @property targetStarLight [Int] 目标星光值
 * @property isOpen [Boolean] 是否开启舞台
 */
class KtvRoomStageInfo() : Parcelable {

    @ConfigKey("room_id")
    var roomId: Long = 0L

    @ConfigKey("target_starlight")
    var targetStarLight: Int = 10

    @ConfigKey("is_open")
    var isOpen: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flag: Int) {
        with(parcel) {
            writeLong(roomId)
            writeInt(targetStarLight)
            writeBool(isOpen)
        }
    }

    constructor(src: Parcel) : this() {
        // Reads must follow writeToParcel's order exactly, or values land in the wrong fields.
        roomId = src.readLong()
        targetStarLight = src.readInt()
        isOpen = src.readBool()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KtvRoomStageInfo> {
            override fun createFromParcel(source: Parcel): KtvRoomStageInfo {
                return KtvRoomStageInfo(source)
            }

            override fun newArray(size: Int): Array<KtvRoomStageInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
