/*
 * Builds an SmGameSeatInviteRequest for targetUid. toProto combines the caller's base request and
 * room token with the target uid, and getMessageType returns this request's fixed type number.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GameInviteRequest(
    val targetUid: Long = 0
) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33556235

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmGameSeatInviteRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setTargetUid(this.targetUid)
            .build()
    }
}
