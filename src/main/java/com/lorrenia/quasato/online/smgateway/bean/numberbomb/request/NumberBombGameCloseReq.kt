/*
 * Builds the socket request carrying one user id, opUid. toProto wraps it with the caller's base
 * request and room token in a KTVNumberBombCloseRequest, and getLogParam returns those values,
 * keyed for logging.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombCloseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameCloseReq(
    val opUid: Long
) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555354

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> = KTVNumberBombCloseRequest
        .newBuilder()
        .setBase(baseRequest)
        .setKtvToken(roomToken)
        .setOpUid(opUid)
        .build()

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        // Insertion-ordered map, so the log shows roomType, ktvToken and opUid in that order.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        return map
    }
}
