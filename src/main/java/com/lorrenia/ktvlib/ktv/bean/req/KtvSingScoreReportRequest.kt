/*
 * Reports a finished singing's score: the caller fills singingId, score and isPerfect, then
 * toProto sends them with the base request and room token.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SingingReportRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 提交成绩
 */
class KtvSingScoreReportRequest(): BaseSocketRequest() {
    var singingId = 0L
    var score = 0L  //唱歌评分
    /**
     * Sent as given; nothing here ties it to the score value.
     */
    var isPerfect = false

    override fun getMessageType(): Int {
        return 33554696
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SingingReportRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setScore(score).setIsPerfect(isPerfect).setSingingId(singingId).build()
    }

    /**
     * Shows only the three report fields; base request and token are not stored on this object.
     */
    override fun toString(): String {
        return "KtvSingScoreReportRequest(singingId=$singingId, score=$score, isPerfect=$isPerfect)"
    }
}
