/*
 * Wraps a song-top reply by decoding the bytes into a KTVMultiPlayerTopResponse and exposing its
 * base status. No other field is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerTopResponse

class KTVMultiPlayerTopSongRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerTopResponse>(data) {
    /**
     * The message is non-null here, so its base entry is returned directly with no null check.
     */
    override fun getBaseResponse(response: KTVMultiPlayerTopResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVMultiPlayerTopResponse {
        return KTVMultiPlayerTopResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVMultiPlayerTopResponse) {
    }
}
