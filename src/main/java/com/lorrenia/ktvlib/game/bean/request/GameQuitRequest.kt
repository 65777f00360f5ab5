/*
 * Builds an SmGameQuitRequest for one seat. toProto combines the caller's base request and room
 * token with seatId, and getMessageType returns this request's fixed type number.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmGameQuitRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GameQuitRequest(
    val seatId: Int = 0
) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33556229

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmGameQuitRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setSeatId(this.seatId)
            .build()
    }
}
