/*
 * Builds a KTVQueueSeatReleaseRequest from a single seat id, the base request and the room token,
 * returning a fresh message on each toProto call.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVQueueSeatReleaseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * With the default argument, for example QueueSeatReleaseReq(), the message carries seat id 0
 * rather than leaving the field to the caller.
 */
class QueueSeatReleaseReq(val seatId: Int = 0) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33554734

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVQueueSeatReleaseRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .build()
    }
}
