/*
 * Targets one user on one seat. toProto builds a KTVPullSeatRequest whose seat id and Long user id
 * come from the constructor, with the base request and room token supplied on each call.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVPullSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class KickSeatReq(val seatId: Int, val userId: Long) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555204

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // The seat id and user id are copied into the message separately, and nothing here checks
        // that the user is on that seat.
        return KTVPullSeatRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSeatId(seatId)
            .setUserId(userId)
            .build()
    }
}
