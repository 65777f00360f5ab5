/*
 * Wraps the reply to stopping a grab-mic round. parseData turns the bytes into the protobuf
 * message, getBaseResponse hands back its base block, and handleResponseData keeps nothing.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameRoundStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameRoundStopRes(data: ByteArray?) :
    SMGatewayResponse<KTVGrabMicGameRoundStopResponse>(data) {
    /**
     * Empty, so no round data is kept.
     */
    override fun handleResponseData(response: KTVGrabMicGameRoundStopResponse) {
    }

    override fun getBaseResponse(response: KTVGrabMicGameRoundStopResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVGrabMicGameRoundStopResponse {
        return KTVGrabMicGameRoundStopResponse.parseFrom(data)
    }
}
