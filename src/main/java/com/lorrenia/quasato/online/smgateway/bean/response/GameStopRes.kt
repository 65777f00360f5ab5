/*
 * Wraps a stop reply by decoding the bytes into an SmGameStopResponse and exposing its base
 * status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameStopResponse

class GameStopRes(data: ByteArray) : SMGatewayResponse<SmGameStopResponse>(data) {
    /**
     * parseFrom throws when the bytes are not a valid SmGameStopResponse encoding.
     */
    override fun parseData(data: ByteArray): SmGameStopResponse {
        return SmGameStopResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: SmGameStopResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: SmGameStopResponse) {

    }
}
