/*
 * Asks the gateway to let a seat grab the mic in a given game, putting seatId and gameId into a
 * KTVGrabMicGameRobRequest along with the caller's base request and room token.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRobRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GrabMicGameRobRequest : BaseSocketRequest() {
    var seatId: Int = 0
    var gameId: String? = null

    override fun getMessageType(): Int {
        return 0x02000342
    }

    /**
     * Reads the fields at call time, so set them before calling this.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicGameRobRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setGameId(gameId.nonNullString())
            .setSeatId(seatId)
            .build()
    }
}
