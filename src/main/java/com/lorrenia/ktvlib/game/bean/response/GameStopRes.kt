/*
 * Parses the game stop reply into SmGameStopResponse and exposes only its base part; the handler
 * keeps nothing else.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GameStopRes (data: ByteArray?): SMGatewayResponse<SmGameStopResponse>(data){
    override fun handleResponseData(response: SmGameStopResponse) {

    }

    override fun parseData(data: ByteArray?): SmGameStopResponse {
        return SmGameStopResponse.parseFrom(data)
    }
    override fun getBaseResponse(response: SmGameStopResponse?): BaseResponse? {
        // Returns null when no parsed response is passed in.
        return response?.base
    }
}
