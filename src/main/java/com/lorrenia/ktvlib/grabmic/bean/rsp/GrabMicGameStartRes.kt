/*
 * Decodes the reply to starting a grab-mic game from bytes with protobuf parseFrom and returns its
 * base block as the status. An empty handler ignores the reply data.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameStartResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameStartRes(data: ByteArray?) :
    SMGatewayResponse<KTVGrabMicGameStartResponse>(data) {
    override fun handleResponseData(response: KTVGrabMicGameStartResponse) {
    }

    override fun getBaseResponse(response: KTVGrabMicGameStartResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVGrabMicGameStartResponse {
        return KTVGrabMicGameStartResponse.parseFrom(data)
    }
}
