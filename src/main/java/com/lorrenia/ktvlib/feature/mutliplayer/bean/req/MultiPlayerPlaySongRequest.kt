/*
 * Builds the play request. The caller sets playId and playNext, then toProto copies both with the
 * base request and room token into a KTVMultiPlayerPlayRequest under this class's message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPlayRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class MultiPlayerPlaySongRequest: BaseSocketRequest() {

    @JvmField
    var playId : Int = 0
    @JvmField
    var playNext = false

    override fun getMessageType(): Int {
        return 0x2000315
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVMultiPlayerPlayRequest
            .newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setPlayId(playId)
            .setPlayNext(playNext)
            .build()
    }
}
