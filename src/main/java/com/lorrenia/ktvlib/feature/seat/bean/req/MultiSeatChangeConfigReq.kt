package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiSeatChangeNumberRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * numberType is sent as a String, unchanged and unchecked. No seat id goes with it, so it applies
 * to the room behind roomToken.
 */
class MultiSeatChangeConfigReq(val numberType: String) : BaseSocketRequest() {
    override val messageType: Int
        get() = 33555335

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<out GeneratedMessageLite<*, *>, out Any> {
        return KTVMultiSeatChangeNumberRequest.newBuilder()
            .applyBase(baseRequest)
            .applyKtvToken(roomToken)
            .applyNumberType(numberType)
            .build()
    }
}
