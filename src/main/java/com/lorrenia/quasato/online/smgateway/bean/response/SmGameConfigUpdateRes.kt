/*
 * Decodes a game configuration update reply and exposes only its base header; the message body is
 * not kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameConfigUpdateResponse

class SmGameConfigUpdateRes(data: ByteArray) : SMGatewayResponse<SmGameConfigUpdateResponse>(data) {

    override fun handleResponseData(response: SmGameConfigUpdateResponse) {
    }

    override fun getBaseResponse(response: SmGameConfigUpdateResponse): BaseResponse {
        // The response is non-null here, so base is read directly.
        return response.base
    }

    override fun parseData(data: ByteArray): SmGameConfigUpdateResponse {
        return SmGameConfigUpdateResponse.parseFrom(data)
    }
}
