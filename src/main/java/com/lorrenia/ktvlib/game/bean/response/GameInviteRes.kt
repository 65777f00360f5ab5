/*
 * Parses the seat-invitation reply into SmGameSeatInviteResponse and exposes only its base part;
 * nothing else from the reply is kept.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameSeatInviteResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GameInviteRes(data: ByteArray?) : SMGatewayResponse<SmGameSeatInviteResponse>(data) {
    override fun handleResponseData(response: SmGameSeatInviteResponse) {
    }

    override fun parseData(data: ByteArray?): SmGameSeatInviteResponse {
        // parseFrom throws InvalidProtocolBufferException when the bytes are not a valid message.
        return SmGameSeatInviteResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: SmGameSeatInviteResponse?): BaseResponse? {
        // Returns null when no parsed response is passed in.
        return response?.base
    }
}
