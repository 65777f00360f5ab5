/*
 * Supplies SMGatewayResponse with decoding for the reply to a pause request: parseData builds the
 * protobuf message, and getBaseResponse returns its base field.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPauseResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerPauseSongRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerPauseResponse>(response) {
    override fun getBaseResponse(response: KTVMultiPlayerPauseResponse): BaseResponse {
        return response.base
    }

    /**
     * There is no payload to keep beyond the base status.
     */
    override fun handleResponseData(response: KTVMultiPlayerPauseResponse?) {
    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerPauseResponse {
        return KTVMultiPlayerPauseResponse.parseFrom(data)
    }
}
