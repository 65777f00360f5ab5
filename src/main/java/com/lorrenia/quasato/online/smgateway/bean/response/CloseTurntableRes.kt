/*
 * Decodes the protobuf reply for closing a seat turntable, exposes its base section to
 * SMGatewayResponse, and tags its string form with the message type.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableCloseResponse

/**
 * The constructor forwards the bytes to the superclass and is declared to throw
 * InvalidProtocolBufferException on malformed protobuf.
 */
class CloseTurntableRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) :
    SMGatewayResponse<KTVSeatTurntableCloseResponse>(data) {
    override fun toString(): String {
        // Adds a fixed type label after the superclass text without listing any response fields.
        return super.toString() + "KTVSeatTurntableCloseResponse{}"
    }

    override fun getBaseResponse(response: KTVSeatTurntableCloseResponse): BaseResponse {
        // This is non-null even when unset, since protobuf getters return default instances.
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVSeatTurntableCloseResponse {
        // A zero-length array parses to a default message, and invalid bytes throw.
        return KTVSeatTurntableCloseResponse.parseFrom(data)
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVSeatTurntableCloseResponse) {
    }
}
