/*
 * Builds the leave-chorus request from the base request and room token alone, with no state on the
 * class.
 */
package com.lorrenia.ktvlib.chorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChorusLeaveRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ChorusRoomLeaveChorusReq : BaseSocketRequest() {
    /**
     * Message type id returned to BaseSocketRequest; no other request class here uses the same
     * value.
     */
    override fun getMessageType(): Int {
        return 33555284
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVChorusLeaveRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
