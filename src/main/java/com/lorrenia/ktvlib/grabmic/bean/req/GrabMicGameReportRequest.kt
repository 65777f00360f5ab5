/*
 * Reports a grab-mic game score over the socket gateway. The fields set by the caller are read
 * only when toProto copies them, with the given base request and room token, into a
 * KTVGrabMicGameReportRequest.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameReportRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GrabMicGameReportRequest : BaseSocketRequest() {
    var seatId: Int = 0
    var gameId: String? = null

    //总分数
    var allScore: Int = 0

    //平均分
    var avgScore: Int = 0

    //有无耳返
    var hasEarBack: Boolean = false

    //有无耳机
    var hasHeadPhones: Boolean = false

    override fun getMessageType(): Int {
        return 0x02000344
    }

    /**
     * gameId goes through nonNullString() first, because generated protobuf setters do not accept
     * null.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicGameReportRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setGameId(gameId.nonNullString())
            .setSeatId(seatId)
            .setAllScore(allScore)
            .setAvgScore(avgScore)
            .setHasEarBack(hasEarBack)
            .setHasHeadPhones(hasHeadPhones)
            .build()
    }
}
