/*
 * Handles the gateway reply to a play-song request by decoding it as a protobuf message and
 * returning its base status to SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPlayResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerPlaySongRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerPlayResponse>(response) {

    override fun getBaseResponse(response: KTVMultiPlayerPlayResponse): BaseResponse = response.base

    /**
     * Empty because the reply's fields are not stored.
     */
    override fun handleResponseData(response: KTVMultiPlayerPlayResponse?) {

    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerPlayResponse = KTVMultiPlayerPlayResponse.parseFrom(data)
}
