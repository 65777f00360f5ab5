/*
 * Socket request to cancel a chorus invite; its proto carries only the base request and the room
 * token, sent under the message type from getMessageType.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusCancelInviteRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusCancelInviteChorusReq : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555321

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusCancelInviteRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
