/*
 * Queries the room's current grab-mic status. With no fields, toProto wraps just the caller's base
 * request and room token in a KTVGrabMicGetStatusRequest, built anew on each call.
 */
package com.lorrenia.ktvlib.grabmic.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGrabMicGetStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * @Desc 查询抢麦状态
 */
class GrabMicGetStatusRequest : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 0x02000346
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGrabMicGetStatusRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
