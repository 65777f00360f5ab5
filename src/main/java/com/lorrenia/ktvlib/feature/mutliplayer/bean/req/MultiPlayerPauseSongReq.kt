/*
 * Builds the pause request for one play id given at construction. toProto sends it with the base
 * request and room token as a KTVMultiPlayerPauseRequest under its message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPauseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * Unlike the other requests here, playId is a read-only constructor value, so it cannot change
 * after creation.
 */
class MultiPlayerPauseSongReq(val playId: Int): BaseSocketRequest(){
    override fun getMessageType(): Int {
        return 0x2000316
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVMultiPlayerPauseRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setPlayId(playId)
            .build()
    }
}
