/*
 * Sends one live room setting change: the option name and its new status, given at construction,
 * go into the request with the room token set as its live token.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.LIVESettingRequest

/** Changes one multi-player option of the live room (apply_seat, open_camera, admin_operation) to [status]; its reply is a LIVESettingResponse. */
class LiveSettingReq(private val operation: String, private val status: Int) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33556750

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
        LIVESettingRequest.newBuilder()
            .setBase2(baseRequest)
            .setLiveToken2(roomToken)
            .setOperation2(operation)
            .setStatus2(status)
            .build()

    /**
     * The logged fields sit in a linked map, so they print in this order: room type, token,
     * option, status.
     */
    override fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any?> =
        linkedMapOf("roomType" to baseRequest.roomType, "liveToken" to roomToken, "operation" to operation, "status" to status)
}
