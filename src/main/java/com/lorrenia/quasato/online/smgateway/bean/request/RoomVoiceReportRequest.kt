/*
 * Builds a VoiceReportRequest from the base request, room id and user id, stamped with the current
 * time.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.VoiceReportRequest

class RoomVoiceReportRequest(
    val roomId: Long,
    val userId: Long,
) : BaseSocketRequest() {

    override fun getMessageType(): Int {
        return 33554736
    }

    /**
     * The timestamp is in whole seconds: milliseconds divided by 1000 with the remainder dropped,
     * so 1,700,000,000,999 ms becomes 1,700,000,000. The room token is not used.
     */
    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return VoiceReportRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomId(roomId)
            .setUserId(userId)
            .setTimestamp(System.currentTimeMillis() / 1000)
            .build()
    }
}
