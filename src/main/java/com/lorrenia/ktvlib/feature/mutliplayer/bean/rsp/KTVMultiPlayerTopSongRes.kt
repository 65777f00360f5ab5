/*
 * Decodes the gateway reply to a top-song request into its protobuf message and passes the
 * message's base status on to SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerTopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerTopSongRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerTopResponse>(response) {

    override fun getBaseResponse(response: KTVMultiPlayerTopResponse): BaseResponse {
        return response.base
    }

    /**
     * Keeps nothing from the message besides its base status.
     */
    override fun handleResponseData(response: KTVMultiPlayerTopResponse?) {

    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerTopResponse {
        return KTVMultiPlayerTopResponse.parseFrom(data)
    }
}
