package com.lorrenia.quasato.online.smgateway.bean

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVJoinRoomRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/** Joins a room on its gateway (33554689); the answer (JoinRoomRes) gives the room's token that later requests carry. */
class JoinRoomRequest(val roomId: Long) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33554689

    override fun ignoreRoomToken() = true

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVJoinRoomRequest.newBuilder().setBase(baseRequest).setRoomId(roomId).build()

    override fun toString(): String = "JoinRoomRequest(roomId=$roomId)"
}
