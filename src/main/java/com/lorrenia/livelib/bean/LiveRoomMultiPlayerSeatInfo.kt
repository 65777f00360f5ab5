package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.smgateway.bean.LiveMultiPlayerRankingDetailInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * One seat of a multi-player live: who sits on it, how their stream is joined (streamConnection:
 * 0 none, 2 joined), the seat's own and the admin's ban state, and the local user's mic and
 * camera switches.
 */
class LiveRoomMultiPlayerSeatInfo(
    var seatId: Int = 0,
    var userId: Long = 0L,
    var streamConnection: Int = 0,
    var seatStatus: LiveMultiSeatStatus? = null,
    var banStatus: LiveMultiSeatBanStatus? = null
) : android.os.Parcelable {
    var userInfo: UserInfo? = null
    var isVideo: Boolean = false
    var streamUid: Long? = null
    var localMicStatus: Int = 0
    var localCameraStatus: Int = 0
    var rankingDetailInfo: LiveMultiPlayerRankingDetailInfo? = null

    /** Where the seat's view goes in the room's seat grid. */
    var layoutPosition: manager.LiveRoomLayoutConfig.SeatPosition? = null

    /** The seat's own state (its status, as the gateway gives it). */
    val seatStatus_2: Int
        get() = seatStatus?.status ?: 0

    val uid: Long
        get() = userId

    fun copySeatInfo(): LiveRoomMultiPlayerSeatInfo {
        return LiveRoomMultiPlayerSeatInfo(
            seatId, userId, streamConnection, seatStatus?.copy(), banStatus?.copy()
        ).also {
            it.userInfo = userInfo
            it.isVideo = isVideo
            it.streamUid = streamUid
            it.localMicStatus = localMicStatus
            it.localCameraStatus = localCameraStatus
            it.rankingDetailInfo = rankingDetailInfo
        }
    }

    /** A seat goes to a user card (its arguments) with its user and switches; the gateway's seat and ban states stay behind. */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeInt(seatId)
        parcel.writeLong(userId)
        parcel.writeInt(streamConnection)
        parcel.writeParcelable(userInfo, flags)
        parcel.writeByte(if (isVideo) 1 else 0)
        parcel.writeValue(streamUid)
        parcel.writeInt(localMicStatus)
        parcel.writeInt(localCameraStatus)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : android.os.Parcelable.Creator<LiveRoomMultiPlayerSeatInfo> {
        override fun createFromParcel(parcel: android.os.Parcel): LiveRoomMultiPlayerSeatInfo =
            LiveRoomMultiPlayerSeatInfo(parcel.readInt(), parcel.readLong(), parcel.readInt()).also {
                it.userInfo = parcel.readParcelable(UserInfo::class.java.classLoader)
                it.isVideo = parcel.readByte().toInt() != 0
                it.streamUid = parcel.readValue(Long::class.java.classLoader) as Long?
                it.localMicStatus = parcel.readInt()
                it.localCameraStatus = parcel.readInt()
            }

        override fun newArray(size: Int): Array<LiveRoomMultiPlayerSeatInfo?> = arrayOfNulls(size)
    }
}
