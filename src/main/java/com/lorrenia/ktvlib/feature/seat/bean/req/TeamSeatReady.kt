/*
 * Reports a ready flag for one seat by building a KtvSeatReadyReq from the base request, the room
 * token, the seat id and isReady.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvSeatReadyReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class TeamSeatReady(val seatId: Int, val isReady: Int) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555336

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
       // isReady is an Int rather than a Boolean and is forwarded unchanged, so any Int value
       // reaches the message, not just two values.
       return KtvSeatReadyReq.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .setIsReady(isReady)
            .build()
    }
}
