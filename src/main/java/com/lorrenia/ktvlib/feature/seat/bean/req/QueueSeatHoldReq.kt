/*
 * Builds a KTVQueueSeatHoldRequest from one seat id plus the caller-supplied base request and room
 * token. Its fields are the same as those of QueueSeatReleaseReq, and only the message type and
 * proto class differ.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVQueueSeatHoldRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * seatId defaults to 0, so an instance built without arguments sends seat 0.
 */
class QueueSeatHoldReq(val seatId: Int = 0) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33554733

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVQueueSeatHoldRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .build()
    }
}
