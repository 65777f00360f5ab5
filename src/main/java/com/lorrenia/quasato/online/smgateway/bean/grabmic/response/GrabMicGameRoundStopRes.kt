/*
 * Decodes a KTVGrabMicGameRoundStopResponse and exposes only its base field to the base class. It
 * copies no other part of the message.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRoundStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameRoundStopRes(data: ByteArray) : SMGatewayResponse<KTVGrabMicGameRoundStopResponse>(data) {
    /**
     * The generated parseFrom fails with an exception when the bytes do not form this message
     * type.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGameRoundStopResponse {
        return KTVGrabMicGameRoundStopResponse.parseFrom(data)
    }

    /**
     * The body does nothing, so an instance carries no fields beyond what the base class keeps.
     */
    override fun handleResponseData(response: KTVGrabMicGameRoundStopResponse) {

    }

    override fun getBaseResponse(response: KTVGrabMicGameRoundStopResponse): BaseResponse {
        return response.base
    }
}
