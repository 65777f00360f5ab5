/*
 * Parses the game quit reply into SmGameQuitResponse and exposes only its base part; the handler
 * keeps nothing else.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameQuitResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GameQuitRes (data: ByteArray?): SMGatewayResponse<SmGameQuitResponse>(data){
    override fun handleResponseData(response: SmGameQuitResponse) {

    }

    override fun parseData(data: ByteArray?): SmGameQuitResponse {
        return SmGameQuitResponse.parseFrom(data)
    }
    override fun getBaseResponse(response: SmGameQuitResponse?): BaseResponse? {
        // Returns null when no parsed response is passed in.
        return response?.base
    }
}
