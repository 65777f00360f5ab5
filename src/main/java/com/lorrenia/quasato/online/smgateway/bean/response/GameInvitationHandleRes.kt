/*
 * Decodes the protobuf reply to answering a seat invitation and hands its base section to
 * SMGatewayResponse, with nullable parameter types in both overrides.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRetResponse

/**
 * The superclass receives the raw bytes, and construction is declared to throw
 * InvalidProtocolBufferException on malformed input.
 */
class GameInvitationHandleRes  @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) : SMGatewayResponse<SmGameSeatInviteRetResponse>(data) {
    override fun getBaseResponse(response: SmGameSeatInviteRetResponse?): BaseResponse? {
        // Gives null when the response is null, and otherwise gives protobuf's non-null base.
        return response?.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray?): SmGameSeatInviteRetResponse {
        // Zero-length input decodes to a default message.
        return SmGameSeatInviteRetResponse.parseFrom(data)
    }

    override fun handleResponseData(response: SmGameSeatInviteRetResponse) {

    }
}
