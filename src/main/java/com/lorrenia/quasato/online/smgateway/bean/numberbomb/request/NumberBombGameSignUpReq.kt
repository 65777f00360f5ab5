/*
 * Builds the request carrying the acting user id, opUid. toProto wraps it with the caller's base
 * request and room token in a KTVNumberBombSignUpRequest, and getLogParam returns the same values
 * for logging.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombSignUpRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameSignUpReq(
    val opUid: Long
) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555347

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> =
        KTVNumberBombSignUpRequest
            .newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setOpUid(opUid)
            .build()

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        // Insertion order fixes the log layout: roomType, then ktvToken, then opUid.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        return map
    }
}
