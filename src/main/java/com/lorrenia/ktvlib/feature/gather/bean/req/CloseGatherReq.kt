/*
 * Builds the socket request that closes a room gather for a given sub-room mode. It fills an
 * SmRoomGatherCloseRequest with the room token, the base request and subRoomMode, and tags it with
 * a fixed message type.
 */
package com.lorrenia.ktvlib.feature.gather.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.SmRoomGatherCloseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * subRoomMode is passed to the proto unchanged; no range check is made here.
 */
class CloseGatherReq(val subRoomMode: Int) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return SmRoomGatherCloseRequest.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setSubRoomMode(subRoomMode)
            .build()
    }

    override fun getMessageType(): Int {
        return 33556233
    }
}
