/*
 * Answers one user's seat application. toProto builds a KtvTeamFightSeatApplyHandleReq that
 * carries the user's uid and an agree-or-refuse flag, along with the base request and room token.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyHandleReq
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class TeamSeatApplyOptReq(val uid: Long, val isAgree: Boolean) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33555344

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // isAgree is a Boolean, so each message can only accept or reject, and each instance
        // handles exactly one uid.
        return KtvTeamFightSeatApplyHandleReq.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setUid(uid)
            .setIsAgree(isAgree)
            .build()
    }
}
