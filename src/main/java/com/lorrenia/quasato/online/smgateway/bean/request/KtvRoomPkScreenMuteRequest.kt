package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkScreenMuteRequest as KtvRoomPkScreenMuteProto

/** Screen PK mute: this room mutes (op 1) or unmutes (op 2) the other room's voice; answered by KtvRoomPKMuteRes (33554730). */
class KtvRoomPkScreenMuteRequest : BaseSocketRequest() {
    var roomPkId: String? = null
    var op: Int = 0

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KtvRoomPkScreenMuteProto.newBuilder()
            .setRoomToken(roomToken)
            .setBase(baseRequest)
            .setRoomPkId(roomPkId ?: "")
            .setOp(op)
            .build()
    }

    override fun getMessageType(): Int {
        return 33554730
    }
}
