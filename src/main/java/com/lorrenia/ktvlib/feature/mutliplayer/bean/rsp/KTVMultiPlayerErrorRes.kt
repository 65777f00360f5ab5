/*
 * Decodes an error message from gateway bytes and gives SMGatewayResponse its base status, which
 * is the only part of the message this class reads.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerErrorResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerErrorRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerErrorResponse>(response) {

    override fun getBaseResponse(response: KTVMultiPlayerErrorResponse): BaseResponse {
        return response.base
    }

    /**
     * The error message's own fields are not copied out.
     */
    override fun handleResponseData(response: KTVMultiPlayerErrorResponse?) {

    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerErrorResponse {
        return KTVMultiPlayerErrorResponse.parseFrom(data)
    }
}
