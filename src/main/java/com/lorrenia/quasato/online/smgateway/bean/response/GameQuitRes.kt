/*
 * Wraps a quit reply by decoding the bytes into an SmGameQuitResponse and exposing its base
 * status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameQuitResponse

class GameQuitRes(data: ByteArray) : SMGatewayResponse<SmGameQuitResponse>(data) {
    override fun parseData(data: ByteArray): SmGameQuitResponse {
        return SmGameQuitResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: SmGameQuitResponse?): BaseResponse? {
        return response?.base
    }

    /**
     * Nothing is copied out of the message, so this class adds no fields of its own.
     */
    override fun handleResponseData(response: SmGameQuitResponse) {

    }
}
