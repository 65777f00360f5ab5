/*
 * Tells the gateway that a seat's round in a given game has stopped, copying seatId and gameId
 * with the base request and room token into a KTVGrabMicGameRoundStopRequest.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRoundStopRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GrabMicGameRoundStopRequest : BaseSocketRequest() {
    var seatId: Int = 0
    var gameId: String? = null

    /**
     * A fixed code, different from every other grab-mic request here, that marks which kind of
     * message this is.
     */
    override fun getMessageType(): Int {
        return 0x02000343
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicGameRoundStopRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setGameId(gameId.nonNullString())
            .setSeatId(seatId)
            .build()
    }
}
