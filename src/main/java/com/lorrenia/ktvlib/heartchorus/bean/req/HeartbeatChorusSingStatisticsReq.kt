/*
 * Builds the socket request that reports how far a chorus singer has got in a song. The singing id
 * and line index are set as mutable fields, then toProto packs them into a protobuf message with
 * the base request and room token.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusSingStatisticsRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusSingStatisticsReq : BaseSocketRequest() {
    override fun getMessageType(): Int =
            33555319

    var singingId: String? = null
    /**
     * The line index starts at 0 and is sent as-is if the caller never sets it.
     */
    var lineIndex = 0

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusSingStatisticsRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSingingId(nonNullString(singingId))
            .setLineIndex(lineIndex)
            .build()
    }
}
