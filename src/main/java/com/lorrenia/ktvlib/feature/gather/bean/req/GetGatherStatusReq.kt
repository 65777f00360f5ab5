/*
 * Builds the socket request that asks for the room's gather status. It carries only the room token
 * and the base request, with no sub-room mode, and has its own fixed message type.
 */
package com.lorrenia.ktvlib.feature.gather.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmRoomGatherStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GetGatherStatusReq : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmRoomGatherStatusRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .build()
    }

    /**
     * Differs from the open and close gather request types by one.
     */
    override fun getMessageType(): Int {
        return 33556234
    }
}
