/*
 * Sends a room in or out refresh as a KtvJoinRoomRefreshRequest that carries the base request,
 * room token and op string.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvJoinRoomRefreshRequest

class JoinRoomRefreshRequest(val op: String) : BaseSocketRequest() {

    companion object {
        /**
         * op is passed through as given, so values other than these two constants also reach the
         * proto.
         */
        const val OP_IN_ROOM = "in_room"
        const val OP_OUT_ROOM = "out_room"
    }

    override fun getMessageType(): Int = 33554732

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KtvJoinRoomRefreshRequest.newBuilder()
            .setBaseFor(baseRequest)
            .setKtvTokenFor(roomToken)
            .setOpFor(op)
            .build()
}
