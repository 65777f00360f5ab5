/*
 * Builds a request with no fields of its own. toProto sends only the caller's base request and
 * room token as a KTVNumberBombGetStatusRequest, and getLogParam logs the room type and token.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombGetStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * Takes no constructor arguments, so the message depends only on the base request and token passed
 * to toProto.
 */
class NumberBombGameGetStatusReq : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555351

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> = KTVNumberBombGetStatusRequest
        .newBuilder()
        .setBase(baseRequest)
        .setKtvToken(roomToken)
        .build()

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        return map
    }
}
