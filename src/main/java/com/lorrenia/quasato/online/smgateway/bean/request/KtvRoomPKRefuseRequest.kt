/*
 * Builds the gateway message with which this room refuses a PK invite, carrying the invite's id
 * and the acting user next to the room token and base fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkRefuseRequest

/** Room PK: this room refuses another room's invite (roomPkId), by the user opUid; answered by KtvRoomPkRefuseRes (33554724). */
class KtvRoomPKRefuseRequest : BaseSocketRequest() {
    /**
     * This and opUsername go out as empty strings when null, since protobuf setters reject null;
     * opUid stays 0 if never set.
     */
    var roomPkId: String? = null
    var opUid: Long = 0L
    var opUsername: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KtvRoomPkRefuseRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setRoomPkId(roomPkId ?: "")
            .setOpUid(opUid)
            .setOpUsername(opUsername ?: "")
            .build()
    }

    override fun getMessageType(): Int {
        return 33554724
    }
}
