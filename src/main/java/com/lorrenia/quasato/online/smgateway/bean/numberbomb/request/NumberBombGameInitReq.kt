/*
 * Builds the request carrying opUid and a next-game flag. toProto copies both, plus the caller's
 * base request and room token, into a KTVNumberBombInitRequest, and getLogParam logs the same
 * values.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombInitRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameInitReq(
    val opUid: Long,
    val isNextGame: Boolean
) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555346

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> =
        KTVNumberBombInitRequest
            .newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setOpUid(opUid)
            .setFromNext(isNextGame)
            .build()

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        // isNextGame is sent in the proto field fromNext but logged under the key nextGame. The
        // two names refer to one value, which matters when matching logs against wire data.
        map["nextGame"] = isNextGame
        return map
    }
}
