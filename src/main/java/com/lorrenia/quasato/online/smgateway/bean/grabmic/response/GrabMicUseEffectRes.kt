/*
 * Decodes a KTVAnimationResponse from bytes and hands its base field to the base class. No other
 * data from the reply is stored.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVAnimationResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicUseEffectRes(data: ByteArray) : SMGatewayResponse<KTVAnimationResponse>(data) {
    /**
     * The generated parseFrom throws when the bytes are not a valid KTVAnimationResponse.
     */
    override fun parseData(data: ByteArray): KTVAnimationResponse {
        return KTVAnimationResponse.parseFrom(data)
    }

    /**
     * The body does nothing, so an instance holds no reply fields of its own.
     */
    override fun handleResponseData(response: KTVAnimationResponse) {

    }

    override fun getBaseResponse(response: KTVAnimationResponse): BaseResponse {
        return response.base
    }
}
