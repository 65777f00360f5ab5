/*
 * Kicks the singer of one session, named only by singingId. toProto sends the id with the base
 * request and room token; getLogParam records it with roomType and the token.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVKickSingerRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class KtvKickSingerReq(val singingId: Long) : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 33554704
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVKickSingerRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setSingingId(singingId).build()
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any>? {
        // Uses the same roomType and ktvToken keys as the other requests here.
        return mutableMapOf(Pair("roomType", baseRequest.roomType),
                Pair("ktvToken", roomToken),
                Pair("singingId", singingId)
        )
    }
}
