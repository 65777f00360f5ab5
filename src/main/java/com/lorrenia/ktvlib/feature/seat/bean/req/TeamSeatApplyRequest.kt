/*
 * Holds no fields of its own. toProto builds a KtvTeamFightSeatApplyListReq from only the base
 * request and room token, so its content depends entirely on those two arguments.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyListReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class TeamSeatApplyRequest : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555337

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
       return KtvTeamFightSeatApplyListReq.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .build()
    }
}
