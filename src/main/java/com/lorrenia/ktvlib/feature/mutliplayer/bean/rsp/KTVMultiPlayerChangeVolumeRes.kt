/*
 * Adapts the gateway reply to a change-volume request for SMGatewayResponse by decoding the bytes
 * as a protobuf message and exposing its base status.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeVolumeResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerChangeVolumeRes(response: ByteArray?) : SMGatewayResponse<KTVMultiPlayerChangeVolumeResponse>(response) {

    override fun getBaseResponse(response: KTVMultiPlayerChangeVolumeResponse): BaseResponse = response.base

    /**
     * No fields besides the base status are kept, so this hook does nothing.
     */
    override fun handleResponseData(response: KTVMultiPlayerChangeVolumeResponse?) {

    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerChangeVolumeResponse = KTVMultiPlayerChangeVolumeResponse.parseFrom(data)
}
