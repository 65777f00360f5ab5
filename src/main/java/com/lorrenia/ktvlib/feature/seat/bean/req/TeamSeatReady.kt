package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvSeatReadyReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * isReady is an Int, not a Boolean, and is passed through unchanged. Callers choose the code, and
 * no range is checked here.
 */
class TeamSeatReady(val seatId: Int, val isReady: Int) : BaseSocketRequest() {

    override val messageType: Int
        get() = 33555336

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<out GeneratedMessageLite<*, *>, out Any> {
       return KtvSeatReadyReq.newBuilder()
            .applyBase(baseRequest)
            .applyKtvToken(roomToken)
            .applySeatId(seatId)
            .applyIsReady(isReady)
            .build()
    }
}
