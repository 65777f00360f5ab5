package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVGetRTCTokenRequest

/** Asks the gateway for a room's voice channel token for the given streams (KtvGetRTCTokenResponse). */
class KtvGetRTCTokenReq(val roomId: Long, val streamIds: List<Long>) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555458

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVGetRTCTokenRequest.newBuilder().setBase(baseRequest).setKtvToken(roomToken)
            .setRoomId(roomId).addAllStreamIds(streamIds).build()
}
