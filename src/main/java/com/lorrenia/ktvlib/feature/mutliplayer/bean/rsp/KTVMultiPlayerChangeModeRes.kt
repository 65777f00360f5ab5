/*
 * Wraps the gateway reply to a change-mode request: parseData decodes the raw bytes into the
 * protobuf message, and getBaseResponse hands its base status to SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeModeResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerChangeModeRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerChangeModeResponse>(response) {

    override fun getBaseResponse(response: KTVMultiPlayerChangeModeResponse): BaseResponse {
        return response.base
    }

    /**
     * Keeps no payload from the message, since only the base status is read.
     */
    override fun handleResponseData(response: KTVMultiPlayerChangeModeResponse?) {

    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerChangeModeResponse {
        return KTVMultiPlayerChangeModeResponse.parseFrom(data)
    }
}
