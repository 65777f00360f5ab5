package com.lorrenia.quasato.online.smgateway.bean.grabmic

import com.lorrenia.quasato.online.proto.KTVGrabMicRoundInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import json.SerializedName

/**
 * The grab-mic round a room's game is in, as its status reply gives it: the round's number and
 * the king round's, the song, who holds the mic, the round's result, and the server's clock
 * (seconds) now and when the round's step began.
 */
class GrabMicRoundInfo {

    @SerializedName("round_num")
    var roundNum: Int = 0

    @SerializedName("king_round")
    var kingRound: Int = 0

    @SerializedName("song_id")
    var songId: Long = 0

    @SerializedName("round_result")
    var roundResult: Int = 0

    @SerializedName("system_time")
    var systemTime: Long = 0

    @SerializedName("action_time")
    var actionTime: Long = 0

    @SerializedName("cur_sing_user_info")
    var curSingUserInfo: UserInfo? = null

    /**
     * Overwrites every field from the proto and returns this instance for chaining; a round with
     * no singer leaves [curSingUserInfo] null.
     */
    fun parseProto(proto: KTVGrabMicRoundInfo): GrabMicRoundInfo {
        this.roundNum = proto.round
        this.kingRound = proto.kingRound
        this.songId = proto.songId
        this.roundResult = proto.roundResult
        this.systemTime = proto.systemTime
        this.actionTime = proto.actionTime
        this.curSingUserInfo = if (proto.hasCurSingUserInfo()) UserInfo().parseProto(proto.curSingUserInfo) else null
        return this
    }
}
