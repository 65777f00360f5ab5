/*
 * Wraps a song-delete reply by decoding the bytes into a KTVMultiPlayerDelResponse and exposing
 * its base status. No other field is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerDelResponse

class KTVMultiPlayerDelSongRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerDelResponse>(data) {
    /**
     * The message is non-null here, so its base entry is returned directly with no null check.
     */
    override fun getBaseResponse(response: KTVMultiPlayerDelResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVMultiPlayerDelResponse {
        return KTVMultiPlayerDelResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVMultiPlayerDelResponse) {
    }
}
