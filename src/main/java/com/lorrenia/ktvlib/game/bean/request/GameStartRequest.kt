/*
 * Builds an SmGameStartRequest for the chosen gameType. toProto combines the caller's base request
 * and room token with that type, and getMessageType returns this request's fixed type number.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmGameStartRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * As a data class, two requests are equal, and have the same hash code, exactly when their
 * gameType values match.
 */
data class GameStartRequest(
    val gameType: Int
) : BaseSocketRequest() {

    override fun getMessageType(): Int = 33556226

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmGameStartRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setGameType(this.gameType)
            .build()
    }
}
