/*
 * Builds the request carrying opUid and a chosen number. toProto copies both, with the caller's
 * base request and room token, into a KTVNumberBombSelectRequest, and getLogParam logs them in the
 * same order.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombSelectRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameSelectNumReq(
    val opUid: Long,
    val number: Int
) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555350

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> {
        // number is passed through as given. Nothing here checks its range, so any Int, including
        // a negative one, reaches the message.
        return KTVNumberBombSelectRequest
            .newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setOpUid(opUid)
            .setNumber(number)
            .build()
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        map["number"] = number
        return map
    }
}
