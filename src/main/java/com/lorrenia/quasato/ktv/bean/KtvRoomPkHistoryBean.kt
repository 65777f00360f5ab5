/*
 * Holds a PK history response, with room level info, a callback string and a list of records, and
 * parcels it by handing the nested objects to their own writeToParcel and createFromParcel. Both
 * sides keep one order: level flag and data, callback, list flag, size, records.
 */
package com.lorrenia.quasato.ktv.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class KtvRoomPkHistoryBean(
        levelInfo: KtvRoomPkHistoryLevelInfo? = null,
        callback: String? = null,
        recordList: List<KtvRoomPkHistoryRecordInfo>? = null) : Parcelable {
    // 房间等级信息
    @JvmField
    @ConfigKey("room_rank_level_info")
    var levelInfo: KtvRoomPkHistoryLevelInfo? = levelInfo

    @JvmField
    @ConfigKey("call_back")
    var callback: String? = callback

    // PK 历史记录列表
    @JvmField
    @ConfigKey("pk_record_list")
    var recordList: List<KtvRoomPkHistoryRecordInfo>? = recordList


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: two records write 1, then 2, then each record; an empty list writes 1 and 0; a null
     * list writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (levelInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Level info is written inline with no length, so its reader must consume exactly
            // these bytes or the callback is misread.
            levelInfo!!.writeToParcel(dest, flags)
        }
        dest.writeString(callback)
        if (recordList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(recordList!!.size)
            recordList!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<KtvRoomPkHistoryBean> {
        override fun createFromParcel(parcel: Parcel): KtvRoomPkHistoryBean {
            return KtvRoomPkHistoryBean(
                    if (parcel.readInt() == 0) null else KtvRoomPkHistoryLevelInfo.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        (0 until parcel.readInt()).map {
                            // The record count is read once, then that many records in sequence; a
                            // count of zero gives an empty list, not null.
                            KtvRoomPkHistoryRecordInfo.createFromParcel(parcel)
                        }
                    })

        }

        override fun newArray(size: Int): Array<KtvRoomPkHistoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
