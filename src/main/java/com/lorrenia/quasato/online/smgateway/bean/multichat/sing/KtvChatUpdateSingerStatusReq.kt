/*
 * Reports a status change for the singing entry identified by singingId. singingId and status are
 * fixed at construction, while reason is a settable field that is read only when toProto runs.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat.sing

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChatUpdateSingerStatusRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 演唱者切换状态
 */
class KtvChatUpdateSingerStatusReq(val singingId: Long, val status: Int) : BaseSocketRequest() {

    /**
     * Defaults to 0 and is sent as 0 unless it is assigned before toProto is called.
     */
    var reason: Int = 0

    override fun getMessageType() = 33554791

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return KTVChatUpdateSingerStatusRequest.newBuilder()
                .setBaseRequest(baseRequest)
                .setRoomToken(roomToken)
                .setSingingId(singingId)
                .setStatus(status)
                .setReason(reason)
                .build()
    }


}
