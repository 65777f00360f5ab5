/*
 * Decodes a KTVGrabMicGameStopResponse from bytes and returns its base field to the base class. It
 * keeps nothing else from the reply.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameStopRes(data: ByteArray) : SMGatewayResponse<KTVGrabMicGameStopResponse>(data) {
    /**
     * Malformed bytes make the generated parseFrom throw, so no message is produced for them.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGameStopResponse {
        return KTVGrabMicGameStopResponse.parseFrom(data)
    }

    /**
     * The body is left empty, so this class holds no state taken from the reply.
     */
    override fun handleResponseData(response: KTVGrabMicGameStopResponse) {

    }

    override fun getBaseResponse(response: KTVGrabMicGameStopResponse): BaseResponse {
        return response.base
    }
}
