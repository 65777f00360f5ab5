/*
 * Parses the game kick reply into SmGameKickResponse and exposes only its base part; the handler
 * keeps nothing else.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameKickResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GameKickRes (data: ByteArray?): SMGatewayResponse<SmGameKickResponse>(data){
    override fun handleResponseData(response: SmGameKickResponse) {

    }

    override fun parseData(data: ByteArray?): SmGameKickResponse {
        return SmGameKickResponse.parseFrom(data)
    }
    override fun getBaseResponse(response: SmGameKickResponse?): BaseResponse? {
        // Returns null when no parsed response is passed in.
        return response?.base
    }
}
