/*
 * Decodes the protobuf reply for creating a seat turntable, passes its base section to
 * SMGatewayResponse, and labels its string output with the message type.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableCreateResponse

/**
 * The raw bytes go to the superclass, and building is declared to fail with
 * InvalidProtocolBufferException on bad data.
 */
class CreateTurntableRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) :
    SMGatewayResponse<KTVSeatTurntableCreateResponse>(data) {
    override fun toString(): String {
        // Only a constant label is appended, so the decoded turntable data does not appear in this
        // text.
        return super.toString() + "KTVSeatTurntableCreateResponse{}"
    }

    override fun getBaseResponse(response: KTVSeatTurntableCreateResponse): BaseResponse {
        // An unset base field still returns the protobuf default instance here, never null.
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVSeatTurntableCreateResponse {
        // Empty bytes produce a default message, and corrupt bytes throw.
        return KTVSeatTurntableCreateResponse.parseFrom(data)
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVSeatTurntableCreateResponse) {
    }
}
