/*
 * Chorus application request whose three public fields the caller sets before sending. toProto and
 * getLogParam both read the same fields, so each sends or logs whatever they hold at that moment;
 * any field left unset goes out as 0.
 */
package com.lorrenia.ktvlib.ktv.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.ApplyChorusRequest
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class KtvApplyChorusReq : BaseSocketRequest() {
    var lead_singer_uid = 0L
    var singing_id = 0L
    var applyStatus = 0

    override fun getMessageType(): Int {
        return 33554706
    }

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return ApplyChorusRequest.newBuilder().setBase(baseRequest).setRoomToken(roomToken).setLeadSingerUid(lead_singer_uid).setSingingId(singing_id).setApplyStatus(applyStatus).build()
    }

    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): MutableMap<String, Any>? {
        // Mirrors the proto fields under snake_case keys, plus roomType and the room token logged
        // as ktvToken.
        return mutableMapOf(
                Pair("roomType", baseRequest.roomType),
                Pair("ktvToken", roomToken),
                Pair("lead_singer_uid", lead_singer_uid),
                Pair("singing_id", singing_id),
                Pair("apply_status", applyStatus)
        )
    }
}
