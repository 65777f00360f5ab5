/*
 * Parses the reply to a seat-invitation answer into SmGameSeatInviteRetResponse and exposes only
 * its base part through getBaseResponse.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameSeatInviteRetResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GameInvitationHandleRes(data: ByteArray?) :
        SMGatewayResponse<SmGameSeatInviteRetResponse>(data) {
    /**
     * No field of the parsed reply is stored here.
     */
    override fun handleResponseData(response: SmGameSeatInviteRetResponse) {

    }

    override fun parseData(data: ByteArray?): SmGameSeatInviteRetResponse {
        return SmGameSeatInviteRetResponse.parseFrom(data)
    }

    /**
     * Returns null when no parsed response is passed in.
     */
    override fun getBaseResponse(response: SmGameSeatInviteRetResponse?): BaseResponse? {
        return response?.base
    }
}
