/*
 * Holds a room PK's state as the server reports it, plus local deadlines derived from it.
 * parseProto fills the fields from a KtvRoomPkStatusResponse. It turns server second timestamps
 * into SystemClock.elapsedRealtime milliseconds by measuring each gap against the response's
 * currentTime, so the device's wall clock plays no part. getMvpUserInfo runs as parseProto's last
 * step. Once the PK has stopped or reached its reward phase, convertToRoomPkStopNotify copies the
 * result fields into a KtvRoomPkStopNotify.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

import android.os.SystemClock

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.online.proto.KtvRoomPkStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

import userinfo.UserInfoCache

import kotlin.math.ceil

/**
 * {@link com.lorrenia.quasato.online.proto.KtvRoomPkStatusResponse}
 */
class KtvRoomPkStatus {

    //房间pk Id
    var roomPkId: String? = null
    //类型 0无pk 1家族
    var pkType: Int = 0
    //当前状态
    var pkStatus: Int = 0
    //发起房pk信息
    var fromRoomInfo: KtvRoomPkRoomInfo? = null
    //发起房pk期间获得星光值
    var fromStarLight: Int = 0
    //pk结束时 发起房top3排行榜
    var fromTopUserList: List<UserInfo>? = null
    //接受房pk信息
    var toRoomInfo: KtvRoomPkRoomInfo? = null
    //接受房pk期间所获得的星光值
    var toStarLight: Int = 0
    //pk结束时 接受房top3排行榜
    var toTopUserList: List<UserInfo>? = null
    //当前时间戳 秒
    var currentTime: Long = 0
    //开始时间戳 秒
    var startTime: Long = 0
    //停止时间戳 秒
    var stopTime: Long = 0
    // seconds of a random PK after which it may be given up
    var giveUpLimit: Int = 0
    //奖励配置 json
    var rewardConfigString: String? = null
    //奖励配置
    var rewardConfigList: List<KtvRoomPkRewardConfig>? = null
    //pk奖励数量
    @JvmField
    var rewardCount: Int = 0
    //pk奖赠送截止时间
    @JvmField
    var rewardTime: Long = 0
    //pk获胜房间 ID
    @JvmField
    var winRoomId: Long = 0
    //比赛结束后误差时间
    @JvmField
    var expiredElapsedTime: Long = 0
    //打赏时间误差时间
    @JvmField
    var rewardTimeElapsedTime: Long = 0
    //打赏剩余时间
    @JvmField
    var rewardCountdownTime: Long = 0
    //MVP用户
    @JvmField
    var mvpUserInfo: UserInfo? = null

    // the season PK's levels of both rooms and the score type shown
    var fromSeasonLevel: Int = 0
    var toSeasonLevel: Int = 0
    var curPkScoreType: Int = 0
    // seconds the PK runs
    var pkDuration: Long = 0
    // a screen PK's seats and MVPs of both rooms (null: no screen PK)
    var screenPkStatus: KtvScreenPkStatus? = null
    // a screen PK's seat scores, by user
    var screenSeatScore: Map<Long, Int>? = null
    // the other room's voice is muted here
    var isMuteOtherRoom: Boolean = false
    // the random match's code while matching
    var matchingCode: String? = null

    /**
     * True only when a screen PK status is present and it reports a screen PK; a null status reads
     * as false.
     */
    val isScreenPk: Boolean
        get() = screenPkStatus?.isScreenPk == true

    /** The PK's other room, seen from [roomId]: the to-room when [roomId] is the from-room, else the from-room. */
    fun getOtherRoomInfo(roomId: Long): KtvRoomPkRoomInfo? =
        if (fromRoomInfo?.roomId == roomId) toRoomInfo else fromRoomInfo

    //房间PK状态
    companion object {
        //无PK
        const val ROOM_PK_STATUS_INIT = 0
        //PK请求过期 发起房没有操作就过期
        const val ROOM_PK_STATUS_EXPIRED = 1
        //PK进行中 接受pk请求以后
        const val ROOM_PK_STATUS_START = 2
        //PK时间截止
        const val ROOM_PK_STATUS_STOP = 3
        //PK放弃
        const val ROOM_PK_STATUS_GIVE_UP = 4
        //PK拒绝
        const val ROOM_PK_STATUS_REFUSE = 5

        //PK奖励时间
        const val ROOM_PK_STATUS_REWARD = 6
    }

    fun isRoomPkExpired(): Boolean {
        return (SystemClock.elapsedRealtime() - expiredElapsedTime) <= 0
    }

    fun isRoomPkRewardExpired(): Boolean {
        return (SystemClock.elapsedRealtime() - rewardTimeElapsedTime) <= 0
    }

    /**
     * Returns null unless pkStatus is STOP or REWARD. The reward countdown is recomputed from the
     * stored elapsed-time deadline and rounded up to whole seconds: with 2500 ms left, 2500 / 1000
     * = 2.5 rounds up to 3, and the notify's deadline becomes now + 3000 ms, so its two fields
     * agree with each other.
     */
    fun convertToRoomPkStopNotify(): KtvRoomPkStopNotify? {
        var notify: KtvRoomPkStopNotify? = null
        if (pkStatus == ROOM_PK_STATUS_STOP || pkStatus == ROOM_PK_STATUS_REWARD) {
            notify = KtvRoomPkStopNotify()
            notify.roomPkId = roomPkId
            notify.pkType = pkType
            notify.mvpUserInfo = mvpUserInfo
            notify.rewardCount = rewardCount
            notify.winRoomId = winRoomId
            notify.rewardCountdownTime =
                ceil(((this.rewardTimeElapsedTime - SystemClock.elapsedRealtime()) / 1000f).toDouble())
                    .toLong()
            notify.rewardTimeElapsedTime =
                SystemClock.elapsedRealtime() + notify.rewardCountdownTime * 1000
        }
        return notify
    }

    /**
     * Mutates and returns this object, so it can be chained after the constructor; later steps
     * read fields set by earlier ones, so their order matters.
     */
    fun parseProto(pb: KtvRoomPkStatusResponse): KtvRoomPkStatus {
        this.roomPkId = pb.pkId
        this.pkType = pb.pkType
        this.pkStatus = pb.pkStatus
        // A missing room info in the response leaves the previous value in place rather than
        // clearing it.
        pb.fromRoomInfo?.let {
            this.fromRoomInfo = KtvRoomPkRoomInfo().parseProto(it)
        }
        this.fromStarLight = pb.fromStarlight
        // Each top user is resolved through UserInfoCache by uid and nick. Users the cache returns
        // null for are dropped, so the list can be shorter than the proto's, and a null proto list
        // makes the field null.
        this.fromTopUserList = pb.fromTopUserList?.let {
            arrayListOf<UserInfo>().apply {
                it.forEach { proto ->
                    val userInfo = UserInfoCache.instance().getUserInfo(proto.uid, proto.nick)
                    userInfo?.let {
                        this.add(userInfo)
                    }
                }
            }
        }

        pb.toRoomInfo?.let {
            this.toRoomInfo = KtvRoomPkRoomInfo().parseProto(it)
        }
        this.toStarLight = pb.toStarlight
        this.toTopUserList = pb.toTopUserList?.let {
            arrayListOf<UserInfo>().apply {
                it.forEach { proto ->
                    val userInfo = UserInfoCache.instance().getUserInfo(proto.uid, proto.nick)
                    userInfo?.let {
                        this.add(userInfo)
                    }
                }
            }
        }
        this.currentTime = pb.currentTime
        this.startTime = pb.startTime
        this.giveUpLimit = pb.giveUpLimit
        this.stopTime = pb.stopTime
        // Example: stopTime 1000 and currentTime 940 leave 60 s, so the end deadline is now +
        // 60000 ms on the elapsed-time clock, which keeps counting through sleep and is not moved
        // by wall-clock changes.
        this.expiredElapsedTime =
            SystemClock.elapsedRealtime() + (stopTime - currentTime) * 1000
        this.rewardConfigString = pb.rewardConfig
        // Malformed or mismatched JSON throws here and is swallowed, keeping whatever list was set
        // before.
        try {
            this.rewardConfigList =
                Gson().fromJson(rewardConfigString, object : TypeToken<List<KtvRoomPkRewardConfig>>() {}.type)
        } catch (ignore: Exception) {
        }
        this.rewardTime = pb.rewardTime
        // The reward deadline is derived the same way, from rewardTime instead of stopTime.
        this.rewardTimeElapsedTime =
            SystemClock.elapsedRealtime() + (pb.rewardTime - pb.currentTime) * 1000
        this.rewardCountdownTime = (pb.rewardTime - pb.currentTime) * 1000
        this.rewardCount = pb.rewardCount
        this.winRoomId = pb.winRoomId
        // Must stay last, because it reads winRoomId, pkStatus, both room infos and both top lists
        // set above.
        this.mvpUserInfo = getMvpUserInfo()
        return this
    }


    /**
     * The MVP is the first entry of the winning room's top list. A winRoomId of 0 or less gives
     * null, as does any status other than STOP or REWARD, or a winner matching neither room.
     */
    fun getMvpUserInfo(): UserInfo? {
        if (winRoomId <= 0) {
            return null
        }
        if (pkStatus == ROOM_PK_STATUS_STOP || pkStatus == ROOM_PK_STATUS_REWARD) {
            // A missing room info maps to -1, which can never equal the positive winRoomId checked
            // above, so that branch is skipped.
            val fromRoomId = fromRoomInfo?.roomId ?: -1L
            val toRoomId = toRoomInfo?.roomId ?: -1L
            return when (winRoomId) {
                fromRoomId -> {
                    fromTopUserList?.getOrNull(0)
                }
                toRoomId -> {
                    toTopUserList?.getOrNull(0)
                }
                else -> null
            }
        }
        return null
    }

}
