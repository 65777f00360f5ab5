package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * Applies for a team-fight seat. The room comes from roomToken, which is passed to toProto, so an
 * instance holds only seatId.
 */
class ApplyTeamFightSeatReq(val seatId: Int) : BaseSocketRequest() {

    override val messageType: Int
        get() = 33555345

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<out GeneratedMessageLite<*, *>, out Any> {
       return KtvTeamFightSeatApplyReq.newBuilder()
            .setBaseOnInstance(baseRequest)
            .setKtvTokenOnInstance(roomToken)
            .setSeatIdOnInstance(seatId)
            .build()
    }
}
