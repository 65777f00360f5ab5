/*
 * Builds the gateway message that withdraws this room's PK application. It carries only the room
 * token and the shared base fields, so the room is named by its token alone and the request keeps
 * no state of its own.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyCancelRequest

/** Room PK: withdraws the room's pending application; answered by KtvRoomPkApplyCancelRes (33554721). */
class KtvRoomPKApplyCancelRequest : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KtvRoomPkApplyCancelRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .build()
    }

    override fun getMessageType(): Int {
        return 33554721
    }
}
