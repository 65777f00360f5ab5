/*
 * Builds the request that changes the stream mode. The caller sets mode, then toProto copies it
 * with the base request and room token into a KTVMultiPlayerChangeModeRequest under this class's
 * message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeModeRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 推流模式改变
 */
class MultiPlayerChangeModeReq : BaseSocketRequest() {
    /**
     * No check on the value happens here, and 0 is sent if it is never set.
     */
    var mode: Int = 0
    override fun getMessageType(): Int {
        return 0x2000319
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        return KTVMultiPlayerChangeModeRequest.newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setMode(mode)
            .build()
    }
}
