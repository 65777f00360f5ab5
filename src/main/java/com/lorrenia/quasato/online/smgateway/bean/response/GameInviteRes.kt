/*
 * Decodes the protobuf reply to inviting a user onto a seat, and exposes its base section to
 * SMGatewayResponse through overrides that accept nullable values.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameSeatInviteResponse

/**
 * Raw bytes go to the superclass, and construction is declared to throw on undecodable protobuf.
 */
class GameInviteRes @Throws(InvalidProtocolBufferException::class)constructor(data: ByteArray?) : SMGatewayResponse<SmGameSeatInviteResponse>(data) {
    override fun getBaseResponse(response: SmGameSeatInviteResponse?): BaseResponse? {
        // Yields null only for a null response, because protobuf itself never returns a null base.
        return response?.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray?): SmGameSeatInviteResponse {
        // Empty input gives a default message, and invalid input throws.
        return SmGameSeatInviteResponse.parseFrom(data)
    }

    override fun handleResponseData(response: SmGameSeatInviteResponse) {

    }
}
