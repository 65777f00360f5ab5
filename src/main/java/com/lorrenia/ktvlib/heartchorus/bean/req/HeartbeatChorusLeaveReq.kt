/*
 * Socket request to leave the chorus; its proto carries the base request, the room token and a
 * leave type that is always 1.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusLeaveRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusLeaveReq : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555316

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // No field lets the caller choose a different leave type.
        return HeartbeatChorusLeaveRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setLeaveType(1)
            .build()
    }
}
