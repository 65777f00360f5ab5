/*
 * Builds the socket request that opens a room gather for a given sub-room mode. It fills an
 * SmRoomGatherOpenRequest with the room token, the base request and subRoomMode, and tags it with
 * a fixed message type.
 */
package com.lorrenia.ktvlib.feature.gather.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * subRoomMode is copied into the proto as given, with no check or default.
 */
class OpenGatherReq(val subRoomMode: Int) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmRoomGatherOpenRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setSubRoomMode(subRoomMode)
            .build()
    }

    override fun getMessageType(): Int {
        return 33556232
    }
}
