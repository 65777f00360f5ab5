/*
 * Decodes the reply to opening video watching and exposes only its base header; handleResponseData
 * stores nothing.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVWatchVideoOpenResponse

class MultiWatchVideoOpenRes(data: ByteArray) : SMGatewayResponse<KTVWatchVideoOpenResponse>(data) {

    override fun handleResponseData(response: KTVWatchVideoOpenResponse?) {
    }

    override fun getBaseResponse(response: KTVWatchVideoOpenResponse?): BaseResponse? {
        return response?.base
    }

    override fun parseData(data: ByteArray?): KTVWatchVideoOpenResponse {
        // parseFrom throws on bytes that are not a valid message rather than returning null.
        return KTVWatchVideoOpenResponse.parseFrom(data)
    }
}
