/*
 * Builds an SmGameJoinRequest. toProto copies the caller's base request and room token, adds
 * seatId and fromSeatId, and getMessageType returns this request's fixed type number.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmGameJoinRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GameJoinRequest(
    val seatId: Int = 0,
    val fromSeatId:Int = 0
) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33556228

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmGameJoinRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setSeatId(this.seatId)
            .setFromSeatId(this.fromSeatId)
            .build()
    }
}
