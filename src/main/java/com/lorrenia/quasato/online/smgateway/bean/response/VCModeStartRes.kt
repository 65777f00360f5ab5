/*
 * Decodes the battle-start reply and returns its base block, or null for a null message.
 * handleResponseData keeps nothing.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalGameStartResponse

/**
 * VC炙热开始对战
 */
class VCModeStartRes(data: ByteArray) : SMGatewayResponse<KTVVocalGameStartResponse>(data) {
    override fun getBaseResponse(response: KTVVocalGameStartResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: KTVVocalGameStartResponse?) {
    }

    /**
     * Malformed bytes make the protobuf parser throw instead of yielding a message.
     */
    override fun parseData(data: ByteArray?): KTVVocalGameStartResponse {
        return KTVVocalGameStartResponse.parseFrom(data)
    }
}
