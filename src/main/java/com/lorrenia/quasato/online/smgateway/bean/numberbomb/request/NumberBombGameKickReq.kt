/*
 * Builds the request naming an acting user (opUid) and a target user (targetUid). toProto places
 * both in a KTVNumberBombKickRequest along with the caller's base request and room token, and
 * getLogParam mirrors those four values for logging.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombKickRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameKickReq(
    val opUid: Long,
    val targetUid: Long
) : BaseSocketRequest() {
    /**
     * Fixed message-type id; every instance returns it regardless of the uids.
     */
    override fun getMessageType(): Int = 33555352

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> =
        KTVNumberBombKickRequest
            .newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setOpUid(opUid)
            .setTargetUid(targetUid)
            .build()

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        map["targetUid"] = targetUid
        return map
    }
}
