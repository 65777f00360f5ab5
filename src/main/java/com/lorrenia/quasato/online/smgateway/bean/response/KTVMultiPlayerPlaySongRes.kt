/*
 * Wraps a play reply by decoding the bytes into a KTVMultiPlayerPlayResponse and exposing its base
 * status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPlayResponse

class KTVMultiPlayerPlaySongRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerPlayResponse>(data) {
    override fun getBaseResponse(response: KTVMultiPlayerPlayResponse): BaseResponse {
        return response.base
    }

    /**
     * parseFrom throws when the bytes are not a valid KTVMultiPlayerPlayResponse encoding.
     */
    override fun parseData(data: ByteArray): KTVMultiPlayerPlayResponse {
        return KTVMultiPlayerPlayResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVMultiPlayerPlayResponse) {
    }
}
