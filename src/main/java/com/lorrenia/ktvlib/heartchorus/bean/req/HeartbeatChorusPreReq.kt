/*
 * Socket request whose proto holds only the base request and the room token.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusPreRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusPreReq : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555313

    /**
     * errCode and isSuccess are plain mutable fields on the instance; toProto does not copy them
     * into the proto.
     */
    var errCode = 0
    var isSuccess = false

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusPreRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
