/*
 * Builds the top request for one song list entry. toProto writes playerId with the base request
 * and room token into a KTVMultiPlayerTopRequest under this class's message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerTopRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class MultiPlayerTopSongReq: BaseSocketRequest() {
    /**
     * Written into the message's play id field, and 0 is sent if it is never set.
     */
    var playerId = 0

    override fun getMessageType(): Int {
        return 0x2000314
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVMultiPlayerTopRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setPlayId(playerId)
            .build()
    }
}
