/*
 * Sends the request that starts a grab-mic game. It has no fields of its own, so the message
 * carries only the caller's base request and room token.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStartRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GrabMicGameStartRequest : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 0x02000341
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicGameStartRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
