/*
 * Decodes the round-stop reply into its protobuf message and returns that message's base block, or
 * null for a null message.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalGameRoundStopResponse

/**
 * VC炙热停止本轮返回
 */
class VCModeRoundStopRes(data: ByteArray) : SMGatewayResponse<KTVVocalGameRoundStopResponse>(data) {
    override fun getBaseResponse(response: KTVVocalGameRoundStopResponse?): BaseResponse? {
        return response?.base
    }

    /**
     * Empty, so nothing from the round-stop body is kept on this object.
     */
    override fun handleResponseData(response: KTVVocalGameRoundStopResponse?) {
    }

    override fun parseData(data: ByteArray?): KTVVocalGameRoundStopResponse {
        return KTVVocalGameRoundStopResponse.parseFrom(data)
    }
}
