/*
 * Sends a change to the seat-count configuration by putting a string numberType into a
 * KTVMultiSeatChangeNumberRequest, together with the base request and room token.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiSeatChangeNumberRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class MultiSeatChangeConfigReq(val numberType: String) : BaseSocketRequest() {
    override fun getMessageType(): Int = 33555335

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // numberType is a non-null Kotlin String, so null can never reach setNumberType, and the
        // string is copied without any check of its content.
        return KTVMultiSeatChangeNumberRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setNumberType(numberType)
            .build()
    }
}
