/*
 * Wraps a pause reply by decoding the bytes into a KTVMultiPlayerPauseResponse and exposing its
 * base status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPauseResponse

class KTVMultiPlayerPauseSongRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerPauseResponse>(data) {
    override fun getBaseResponse(response: KTVMultiPlayerPauseResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVMultiPlayerPauseResponse {
        return KTVMultiPlayerPauseResponse.parseFrom(data)
    }

    /**
     * Nothing is copied out of the message, so this class adds no fields of its own.
     */
    override fun handleResponseData(response: KTVMultiPlayerPauseResponse) {
    }
}
