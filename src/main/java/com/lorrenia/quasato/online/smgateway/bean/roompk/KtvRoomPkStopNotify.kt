/*
 * Carries a PK's end result. Its fields are keyed by ConfigKey names, and it is passed between
 * components as a Parcelable. The two fields without a ConfigKey, rewardCountdownTime and
 * rewardTimeElapsedTime, are derived locally, either by init or by
 * KtvRoomPkStatus.convertToRoomPkStopNotify.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import annotations.ConfigKey

import android.os.Parcelable
import android.os.SystemClock

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only primary-constructor properties, so backStreamType, which is declared in
 * the body, is lost when the object is parceled.
 */
@Parcelize
class KtvRoomPkStopNotify(
    //房间PK Id
    @JvmField
    @ConfigKey("pk_id")
    var roomPkId: String? = null,
    //类型 0无pk 1家族
    @JvmField
    @ConfigKey("pk_type")
    var pkType: Int = 0,
    //pk 持续时间
    @JvmField
    @ConfigKey("pk_duration")
    var pkDuration: Long = 0,
    //PK开始时间戳 秒
    @JvmField
    @ConfigKey("start_time")
    var startTime: Long = 0,
    //pk 结束时间戳 单位秒
    @JvmField
    @ConfigKey("stop_time")
    var stopTime: Long = 0,
    //pk 停止原因
    @JvmField
    @ConfigKey("reason")
    var reason: String? = null,
    //发起方星光值
    @JvmField
    @ConfigKey("from_starlight")
    var fromStarLight: Int = 0,
    //接受房间星光值
    @JvmField
    @ConfigKey("to_starlight")
    var toStarLight: Int = 0,
    //PK赢得房间ID
    @JvmField
    @ConfigKey("win_room_id")
    var winRoomId: Long = 0,
    //MVP用户
    @JvmField
    @ConfigKey("mvp_user_info")
    var mvpUserInfo: UserInfo? = null,
    //pk奖励赠送截止时间 单位秒
    @JvmField
    @ConfigKey("reward_time")
    var rewardTime: Long = 0,
    //游戏结束到奖励赠送截止剩余时间 单位秒
    @JvmField
    var rewardCountdownTime: Long = 0,
    //PK奖励数量
    @JvmField
    @ConfigKey("reward_count")
    var rewardCount: Int = 0,
    @JvmField
    var rewardTimeElapsedTime: Long = 0,
) : Parcelable {

    // the stream the room goes back to when a screen PK ends
    @ConfigKey("back_stream_type")
    @IgnoredOnParcel
    var backStreamType: String? = null

    /**
     * Call this after rewardTime and stopTime are set. Example: stopTime 1000 and rewardTime 1030
     * give a 30 s countdown and a deadline of now + 30000 ms; the countdown is measured from
     * stopTime, not from the present moment.
     */
    fun init() {
        this.rewardCountdownTime = rewardTime - stopTime
        rewardTimeElapsedTime =
            SystemClock.elapsedRealtime() + rewardCountdownTime * 1000
    }

    /**
     * winRoomId defaults to 0, so a notify with no winner set also reads as a draw.
     */
    fun isDraw(): Boolean {
        return winRoomId == DRAW_ROOM_ID
    }

    fun hasPkReward(): Boolean {
        return rewardCount > 0;
    }

    /**
     * True once the local clock reaches the deadline; a deadline left at 0 counts as expired.
     */
    fun isRoomPkRewardExpired(): Boolean {
        return (rewardTimeElapsedTime - SystemClock.elapsedRealtime()) <= 0
    }

    /**
     * 获奖ID为 0时 为平局
     */
    companion object {
        const val DRAW_ROOM_ID: Long = 0L
    }
}
