/*
 * Wraps an error reply by decoding the bytes into a KTVMultiPlayerErrorResponse and exposing its
 * base status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerErrorResponse

class KTVMultiPlayerErrorRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerErrorResponse>(data) {
    override fun getBaseResponse(response: KTVMultiPlayerErrorResponse): BaseResponse {
        return response.base
    }

    /**
     * parseFrom throws when the bytes are not a valid KTVMultiPlayerErrorResponse encoding.
     */
    override fun parseData(data: ByteArray): KTVMultiPlayerErrorResponse {
        return KTVMultiPlayerErrorResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVMultiPlayerErrorResponse) {
    }
}
