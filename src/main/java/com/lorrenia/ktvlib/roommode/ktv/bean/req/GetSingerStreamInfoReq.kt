/*
 * Builds the protobuf request for singer stream info in the room given by roomId, using the base
 * request handed to toProto by BaseSocketRequest.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGetSingerStreamInfoRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class GetSingerStreamInfoReq(val roomId: Long) : BaseSocketRequest() {
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVGetSingerStreamInfoRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomId(roomId)
            .build()
    }

    override fun getMessageType(): Int {
        return 33554708
    }

    /**
     * Returns true, and toProto likewise never reads roomToken, so the room is identified only by
     * roomId.
     */
    override fun ignoreRoomToken(): Boolean {
        return true
    }

}
