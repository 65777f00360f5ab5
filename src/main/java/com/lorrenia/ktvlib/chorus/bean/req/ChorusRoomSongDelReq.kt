/*
 * Builds a request to delete one queued entry, identified by singId, alongside the base request
 * and room token.
 */
package com.lorrenia.ktvlib.chorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongDelRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class ChorusRoomSongDelReq : BaseSocketRequest() {
    override fun getMessageType(): Int {
        // Message type id; distinct from every other request class in this package.
        return 33555286
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVChorusSongDelRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .setSingId(singId)
            .build()
    }

    /**
     * Entry to delete; toProto reads it at conversion time, and it is sent as 0 if never set.
     */
    var singId: Long = 0
}
