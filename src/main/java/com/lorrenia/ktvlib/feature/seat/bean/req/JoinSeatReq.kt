/*
 * Carries a seat id and a join type for a join request and writes them into a KTVJoinSeatRequest
 * together with the base request and room token.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVJoinSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class JoinSeatReq : BaseSocketRequest() {

    /**
     * Both fields are mutable and default to 0. toProto reads seatId and joinType at call time, so
     * assign both before building, or 0 is sent.
     */
    var seatId = 0
    var joinType = 0

    override fun getMessageType(): Int = 33555201

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> = KTVJoinSeatRequest.newBuilder()
        .setBase(baseRequest)
        .setKtvToken(roomToken)
        .setJoinType(joinType)
        .setSeatId(seatId)
        .build()
}
