/*
 * Builds a cancel request for one sing entry, identified by singId, alongside the base request and
 * room token.
 */
package com.lorrenia.ktvlib.chorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongCancelRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ChorusRoomSingCancelReq : BaseSocketRequest() {

    /**
     * Message type id; it sits next to the confirm request's value and must stay distinct from it.
     */
    override fun getMessageType(): Int {
        return 33555297
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // singId is read when toProto runs, so set it beforehand; left unset it goes out as 0.
        return KTVChorusSongCancelRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .setSingId(singId)
            .build()
    }

    /**
     * 取消演唱的ID
     */
    var singId: Long = 0
}
