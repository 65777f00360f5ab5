/*
 * Decodes the vocal-result report reply and returns its base block, or null when the message is
 * null. No body field is stored.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalGameReportResponse

/**
 * VC炙热上报结果返回
 */
class VCModeReportVocalResultRes(data: ByteArray) : SMGatewayResponse<KTVVocalGameReportResponse>(data) {
    override fun getBaseResponse(response: KTVVocalGameReportResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: KTVVocalGameReportResponse?) {
    }

    /**
     * Malformed bytes make the protobuf parser throw rather than return null.
     */
    override fun parseData(data: ByteArray?): KTVVocalGameReportResponse {
        return KTVVocalGameReportResponse.parseFrom(data)
    }
}
