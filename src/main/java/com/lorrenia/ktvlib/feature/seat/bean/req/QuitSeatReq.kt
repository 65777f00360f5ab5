/*
 * Builds a KTVQuitSeatRequest that pairs the caller's base request and room token with a single
 * seat id taken from the constructor.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVQuitSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * seatId is optional and falls back to 0, so callers that omit it always send seat 0 in the built
 * message.
 */
class QuitSeatReq(val seatId: Int = 0) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555202

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVQuitSeatRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .build()
    }
}
