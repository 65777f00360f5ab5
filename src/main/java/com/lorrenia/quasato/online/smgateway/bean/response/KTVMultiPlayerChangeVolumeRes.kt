/*
 * Wraps a volume-change reply by decoding the bytes into a KTVMultiPlayerChangeVolumeResponse and
 * exposing its base status. No other field of the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeVolumeResponse

class KTVMultiPlayerChangeVolumeRes(data: ByteArray) : SMGatewayResponse<KTVMultiPlayerChangeVolumeResponse>(data) {
    override fun getBaseResponse(response: KTVMultiPlayerChangeVolumeResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVMultiPlayerChangeVolumeResponse {
        return KTVMultiPlayerChangeVolumeResponse.parseFrom(data)
    }

    /**
     * Nothing is copied out of the message, so this class adds no fields of its own.
     */
    override fun handleResponseData(response: KTVMultiPlayerChangeVolumeResponse) {
    }
}
