/*
 * Wraps a kick reply by decoding the bytes into an SmGameKickResponse and exposing its base
 * status. Nothing else is copied out of the message.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameKickResponse

class GameKickRes(data: ByteArray) : SMGatewayResponse<SmGameKickResponse>(data) {
    override fun parseData(data: ByteArray): SmGameKickResponse {
        return SmGameKickResponse.parseFrom(data)
    }

    /**
     * The safe call makes a null message give a null base instead of throwing.
     */
    override fun getBaseResponse(response: SmGameKickResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: SmGameKickResponse) {

    }
}
