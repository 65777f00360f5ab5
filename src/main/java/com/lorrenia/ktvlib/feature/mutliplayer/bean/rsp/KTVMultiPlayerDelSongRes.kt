/*
 * Turns the gateway reply to a delete-song request into a protobuf message and reports its base
 * status through SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerDelResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerDelSongRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerDelResponse>(response) {

    override fun getBaseResponse(response: KTVMultiPlayerDelResponse): BaseResponse {
        return response.base
    }

    /**
     * Nothing beyond the base status is read.
     */
    override fun handleResponseData(response: KTVMultiPlayerDelResponse?) {

    }

    /**
     * Malformed bytes make parseFrom throw InvalidProtocolBufferException.
     */
    override fun parseData(data: ByteArray?): KTVMultiPlayerDelResponse {
        return KTVMultiPlayerDelResponse.parseFrom(data)
    }
}
