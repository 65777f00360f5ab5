/*
 * Builds the chorus status request from only the base request and room token passed to toProto,
 * with no extra state.
 */
package com.lorrenia.ktvlib.chorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChorusGetStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ChorusRoomGetStatusReq : BaseSocketRequest() {
    /**
     * Message type id; each request in this package returns its own distinct value.
     */
    override fun getMessageType(): Int {
        return 33555282
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVChorusGetStatusRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .build()
    }
}
