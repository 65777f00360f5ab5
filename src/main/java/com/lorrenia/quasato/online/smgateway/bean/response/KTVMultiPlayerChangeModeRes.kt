/*
 * Wraps a mode-change reply by decoding the bytes into a KTVMultiPlayerChangeModeResponse and
 * exposing its base status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeModeResponse

class KTVMultiPlayerChangeModeRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerChangeModeResponse>(data) {
    override fun getBaseResponse(response: KTVMultiPlayerChangeModeResponse): BaseResponse {
        return response.base
    }

    /**
     * parseFrom throws when the bytes are not a valid KTVMultiPlayerChangeModeResponse encoding.
     */
    override fun parseData(data: ByteArray): KTVMultiPlayerChangeModeResponse {
        return KTVMultiPlayerChangeModeResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVMultiPlayerChangeModeResponse) {
    }
}
