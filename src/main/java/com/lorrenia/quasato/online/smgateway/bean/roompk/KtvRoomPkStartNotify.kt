/*
 * Describes a started room PK between two rooms, filled from ConfigKey-mapped keys and passed
 * between Android components as a Parcelable. After startTime and stopTime are set, init turns
 * their difference into a local deadline in expiredElapsedTime. Only the constructor properties
 * are parceled, so the fields declared in the body return to their defaults on the receiving side.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import serialization.ConfigKey

class KtvRoomPkStartNotify(
    @ConfigKey("pk_id")
    @JvmField
    var roomPkId: String? = null,

    @ConfigKey("pk_type")
    @JvmField
    var pkType: Int = 0,

    @ConfigKey("pk_duration")
    @JvmField
    var pkDuration: Long = 0,

    @ConfigKey("from_room_info")
    @JvmField
    var fromRoomInfo: KtvRoomPkRoomInfo? = null,

    @ConfigKey("to_room_info")
    @JvmField
    var toRoomInfo: KtvRoomPkRoomInfo? = null,

    @ConfigKey("start_time")
    @JvmField
    var startTime: Long = 0,

    @ConfigKey("stop_time")
    @JvmField
    var stopTime: Long = 0,

    /**
     * 过期时刻，以 SystemClock.elapsedRealtime() 为基准
     */
    @JvmField
    var expiredElapsedTime: Long = 0
) : Parcelable {

    /**
     * Assigning a new string clears rewardConfigList, so nothing built from an older string
     * outlives it.
     */
    @ConfigKey("reward_config")
    var rewardConfigString: String? = null
    set(value) {
        field = value
        rewardConfigList = null
    }

    private var rewardConfigList: List<KtvRoomPkRewardConfig>? = null

    @ConfigKey("from_season_level")
    @JvmField
    var fromSeasonLevel: Int = 0

    @ConfigKey("to_season_level")
    @JvmField
    var toSeasonLevel: Int = 0

    @ConfigKey("cur_pk_score_type")
    @JvmField
    var curPkScoreType: Int = 0

    @ConfigKey("give_up_limit")
    @JvmField
    var giveUpLimit: Int = 0

    @ConfigKey("screen_pk_status")
    @JvmField
    var ktvScreenPkStatus: KtvScreenPkStatus? = null

    /**
     * Treats stopTime minus startTime as seconds and adds it in milliseconds to the monotonic
     * clock. For example, start 1000 and stop 1300 give now plus 300000 ms, regardless of
     * wall-clock changes. Call it only after both times are set.
     */
    fun init() {
        expiredElapsedTime = SystemClock.elapsedRealtime() + (stopTime - startTime) * 1000L
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomPkId)
        parcel.writeInt(pkType)
        parcel.writeLong(pkDuration)
        // Each nested room gets a 0 or 1 presence flag and is then written inline, so
        // createFromParcel reads the flag and calls KtvRoomPkRoomInfo.CREATOR directly without a
        // class loader.
        fromRoomInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        toRoomInfo.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeLong(startTime)
        parcel.writeLong(stopTime)
        parcel.writeLong(expiredElapsedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<KtvRoomPkStartNotify> {
        /**
         * Arguments are evaluated left to right, so the reads follow writeToParcel's order,
         * including each presence flag just before its room.
         */
        override fun createFromParcel(parcel: Parcel): KtvRoomPkStartNotify {
            return KtvRoomPkStartNotify(
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else KtvRoomPkRoomInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) KtvRoomPkRoomInfo.CREATOR.createFromParcel(parcel) else null,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<KtvRoomPkStartNotify?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KtvRoomPkStartNotify> = Creator()
    }
}
