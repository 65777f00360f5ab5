/*
 * Wraps the reply to using an effect, decoded as a KTVAnimationResponse. Only its base status
 * block is exposed, and the empty handler keeps no animation data.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVAnimationResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicUseEffectRes(data: ByteArray?) :
    SMGatewayResponse<KTVAnimationResponse>(data) {
    override fun handleResponseData(response: KTVAnimationResponse) {
    }

    override fun getBaseResponse(response: KTVAnimationResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVAnimationResponse {
        return KTVAnimationResponse.parseFrom(data)
    }
}
