/*
 * Socket request answering a chorus invite; the caller sets handleStatus to one of the companion
 * constants, and toProto sends it with the base request and the room token.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusInviteHandleRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusHandleInviteReq : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555322

    /**
     * Defaults to 0, which equals HANDLE_ACCEPT, so a request sent without setting this field
     * carries the accept value.
     */
    var handleStatus = 0

    companion object {
        const val HANDLE_ACCEPT = 0
        const val HANDLE_DENY = 1
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusInviteHandleRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setHandleStatus(handleStatus)
            .build()
    }

}
