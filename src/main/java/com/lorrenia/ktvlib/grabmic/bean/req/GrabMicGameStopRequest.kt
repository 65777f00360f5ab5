/*
 * Stops the grab-mic game as a whole. Unlike the round-stop request it names no seat or game id,
 * so the message holds only the base request and room token.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStopRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GrabMicGameStopRequest : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 0x02000345
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicGameStopRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
