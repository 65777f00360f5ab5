/*
 * Wraps one seat id as a socket request. getMessageType returns a fixed id, and toProto builds a
 * KtvTeamFightSeatApplyReq from the supplied base request, the room token and that seat id.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ApplyTeamFightSeatReq(val seatId: Int) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555345

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
       // A new builder is created on every call, so repeated calls give separate messages that
       // carry the same immutable seatId.
       return KtvTeamFightSeatApplyReq.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .build()
    }
}
