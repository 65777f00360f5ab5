/*
 * Builds the outgoing game configuration update. The three constructor values are packed into a
 * GameRoomStatus, which toProto then wraps with the caller's base request and room token in an
 * SmGameConfigUpdateRequest.
 */
package com.lorrenia.ktvlib.game.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.GameRoomStatus
import com.lorrenia.quasato.online.proto.SmGameConfigUpdateRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * Because this is a data class with var properties, equals and hashCode depend on the current
 * values of all three fields.
 */
data class SendGameConfigUpdateRequest(var roomStatus: Int,
                                       var gameType: Int,
                                       var configTypeData: String?) :
        BaseSocketRequest() {
    /**
     * Fixed identifier for this request kind; it differs from the one in SendGameMsgRequest.
     */
    override fun getMessageType(): Int =
            33556231

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // configTypeData is nullable, so it passes through nonNullString instead of going straight
        // to the protobuf builder.
        val gameRoomStatus = GameRoomStatus.newBuilder().setRoomStatus(roomStatus).setGameType(gameType).setConfigTypeData(nonNullString(configTypeData)).build()
        return SmGameConfigUpdateRequest
            .newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setGameRoomStatus(gameRoomStatus)
            .build()
    }


}
