package com.lorrenia.quasato.online.smgateway.bean.magicstage.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMagicStageSongOperateRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * Moves the magic stage list's song [singId] to the top, or deletes it: [operateType] is the request's message type
 * (AppHolder sets it). No file of the first commit holds it; the message numbers are guesses.
 */
class MagicStageSongOperateReq : BaseSocketRequest() {
    var singId: Long = 0
    var operateType: Int = TOP

    override fun getMessageType(): Int = operateType

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        KTVMagicStageSongOperateRequest.newBuilder().setBaseRequest(baseRequest).setRoomToken(roomToken)
            .setSingId(singId).build()

    companion object {
        const val LIST = 33555300
        const val TOP = 33555301
        const val DELETE = 33555302
    }
}
