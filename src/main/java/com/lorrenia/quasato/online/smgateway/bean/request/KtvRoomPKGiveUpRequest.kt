/*
 * Builds the gateway message that gives up a running room PK, naming it by roomPkId next to the
 * room token and base fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkGiveUpRequest

/** Room PK give up: ends the room's running PK (roomPkId); answered by KtvRoomPkGiveUpRes (33554725). */
class KtvRoomPKGiveUpRequest : BaseSocketRequest() {
    /**
     * Left null, it is sent as an empty string, because protobuf setters reject null.
     */
    var roomPkId: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KtvRoomPkGiveUpRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setRoomPkId(roomPkId ?: "")
            .build()
    }

    override fun getMessageType(): Int {
        return 33554725
    }
}
