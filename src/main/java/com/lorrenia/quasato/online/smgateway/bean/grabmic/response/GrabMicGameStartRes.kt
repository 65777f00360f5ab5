/*
 * Decodes a KTVGrabMicGameStartResponse from bytes and passes its base field to the base class. No
 * reply data is stored here.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStartResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameStartRes(data: ByteArray) : SMGatewayResponse<KTVGrabMicGameStartResponse>(data) {
    /**
     * Relies on the generated parseFrom, which throws instead of returning null for bad input.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGameStartResponse {
        return KTVGrabMicGameStartResponse.parseFrom(data)
    }

    /**
     * The body is empty, so no values from the reply are copied into this object.
     */
    override fun handleResponseData(response: KTVGrabMicGameStartResponse) {

    }

    override fun getBaseResponse(response: KTVGrabMicGameStartResponse): BaseResponse {
        return response.base
    }
}
