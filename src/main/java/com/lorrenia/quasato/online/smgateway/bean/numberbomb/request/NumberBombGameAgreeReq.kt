/*
 * Builds the socket request in which one user id (opUid) acts on another (targetUid). toProto
 * packs both ids with the caller's base request and room token into a KTVNumberBombAgreeRequest,
 * and getLogParam reports the same four values as a map for logging.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVNumberBombAgreeRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class NumberBombGameAgreeReq(
    val opUid: Long,
    val targetUid: Long
) : BaseSocketRequest() {
    /**
     * Fixed message-type id, returned on every call whatever the uids are.
     */
    override fun getMessageType(): Int = 33555348

    override fun toProto(baseRequest: BaseRequest, roomToken: String):
        GeneratedMessageLite<*, *> =
        KTVNumberBombAgreeRequest
            .newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setOpUid(opUid)
            .setTargetUid(targetUid)
            .build()

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any> {
        // LinkedHashMap keeps insertion order, so log output lists the keys as added.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["roomType"] = baseRequest.roomType
        map["ktvToken"] = roomToken
        map["opUid"] = opUid
        map["targetUid"] = targetUid
        return map
    }
}
