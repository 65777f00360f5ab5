/*
 * Wraps the reply to stopping a grab-mic game. The bytes go through
 * KTVGrabMicGameStopResponse.parseFrom, and the message's base block serves as the status while
 * nothing else is stored.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameStopRes(data: ByteArray?) :
    SMGatewayResponse<KTVGrabMicGameStopResponse>(data) {
    override fun handleResponseData(response: KTVGrabMicGameStopResponse) {
    }

    override fun getBaseResponse(response: KTVGrabMicGameStopResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVGrabMicGameStopResponse {
        return KTVGrabMicGameStopResponse.parseFrom(data)
    }
}
