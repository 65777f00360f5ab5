/*
 * Holds the three fields the caller sets before sending; toProto copies them, with the base
 * request and the room token, into a KtvRoomPkAcceptRequest, and getMessageType returns its fixed
 * type.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkAcceptRequest

/** Room PK: this room accepts another room's invite (roomPkId), by the user opUid; answered by KtvRoomPkAcceptRes (33554723). */
class KtvRoomPKAcceptRequest : BaseSocketRequest() {
    var roomPkId: String? = null
    var opUid: Long = 0L
    var opUsername: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Protobuf builder setters reject null strings, so an unset id or name goes out as an
        // empty string.
        return KtvRoomPkAcceptRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setRoomPkId(roomPkId ?: "")
            .setOpUid(opUid)
            .setOpUsername(opUsername ?: "")
            .build()
    }

    override fun getMessageType(): Int {
        return 33554723
    }
}
