/*
 * Asks for a new state for one seat by building a KTVModifySeatRequest from the base request, the
 * room token, the seat id and an Int state code.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVModifySeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ModifySeatStatusReq(val seatId: Int, val state: Int) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555206

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // state is forwarded as a raw Int with no range check, so any Int value, including
        // negative ones, reaches the message unchanged.
        return KTVModifySeatRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .setState(state)
            .build()
    }
}
