/*
 * Decodes the protobuf reply for starting a seat turntable, exposes its base section to
 * SMGatewayResponse, and labels the object in its string form.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableBeginResponse

/**
 * The superclass receives the raw bytes, and the constructor is declared to throw
 * InvalidProtocolBufferException on malformed data.
 */
class BeginTurntableRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) :
    SMGatewayResponse<KTVSeatTurntableBeginResponse>(data) {
    override fun toString(): String {
        // Only a fixed label follows the superclass text, and no field of the decoded message is
        // printed.
        return super.toString() + "KTVSeatTurntableBeginResponse{}"
    }

    override fun getBaseResponse(response: KTVSeatTurntableBeginResponse): BaseResponse {
        // This is never null, because protobuf returns a default instance for an unset base field.
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVSeatTurntableBeginResponse {
        // Zero-length input decodes to a default message, and corrupt bytes throw.
        return KTVSeatTurntableBeginResponse.parseFrom(data)
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVSeatTurntableBeginResponse) {
    }
}
