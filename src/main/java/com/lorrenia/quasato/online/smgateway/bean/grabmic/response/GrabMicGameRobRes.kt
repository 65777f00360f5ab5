/*
 * Decodes a KTVGrabMicGameRobResponse from raw bytes and returns its base field to the base class.
 * No other field of the reply is read.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRobResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameRobRes(data: ByteArray) :
    SMGatewayResponse<KTVGrabMicGameRobResponse>(data) {
    /**
     * Uses the generated parseFrom, so malformed bytes raise an exception instead of returning a
     * partial message.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGameRobResponse {
        return KTVGrabMicGameRobResponse.parseFrom(data)
    }

    /**
     * The body is left empty, so this class stores no state from the reply.
     */
    override fun handleResponseData(response: KTVGrabMicGameRobResponse) {

    }

    override fun getBaseResponse(response: KTVGrabMicGameRobResponse): BaseResponse {
        return response.base
    }
}
