/*
 * Holds the king user of a grab-mic round, filled either from JSON by the serialized names or from
 * the KTVGrabMicKingInfo proto. parseProto overwrites every field on this instance and returns it,
 * so the call can be chained after construction.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic

import com.lorrenia.quasato.online.proto.KTVGrabMicKingInfo
import json.SerializedName

/**
 * 抢麦轮次信息户信息
 */
class GrabMicRoundKingInfo {

    @SerializedName("user_id")
    var userId: Long = 0

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("profile_image")
    var profileImage: String? = null

    @SerializedName("king_number")
    var kingNumber: Int = 0

    @SerializedName("sing_number")
    var singNumber: Int = 0

    @SerializedName("rob_number")
    var robNumber: Int = 0

    /**
     * 观众给的总评分
     */
    @SerializedName("sing_grade")
    var singGrade: String? = null

    /**
     * A userId of zero or below means no king, which is also the default before parsing.
     */
    fun hasRoundKing(): Boolean {
        return userId > 0L
    }

    fun parseProto(proto: KTVGrabMicKingInfo): GrabMicRoundKingInfo {
        this.userId = proto.userId
        this.userName = proto.userName
        this.profileImage = proto.profileImage
        this.kingNumber = proto.kingNumber
        this.singNumber = proto.singNumber
        this.robNumber = proto.robNumber
        this.singGrade = proto.singGrade

        return this
    }
}
