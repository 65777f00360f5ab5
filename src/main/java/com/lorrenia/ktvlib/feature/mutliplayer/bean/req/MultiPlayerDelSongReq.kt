/*
 * Builds the delete request for the song list. toProto writes playerId and delAll, with the base
 * request and room token, into a KTVMultiPlayerDelRequest under this class's message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerDelRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class MultiPlayerDelSongReq : BaseSocketRequest() {
    /**
     * Written into the message's play id field. delAll is sent alongside it, and the two default
     * to 0 and false.
     */
    var playerId = 0
    var delAll = false

    override fun getMessageType(): Int {
        return 0x2000313
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVMultiPlayerDelRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setPlayId(playerId)
            .setDelAll(delAll)
            .build()
    }
}
