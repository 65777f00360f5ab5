/*
 * Decodes the raw bytes of a singing score report reply into a SingingReportResponse and passes
 * its base part to SMGatewayResponse; the reply carries nothing else to handle.
 */
package com.lorrenia.ktvlib.ktv.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SingingReportResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvSingScoreReportRes(data: ByteArray) : SMGatewayResponse<SingingReportResponse>(data) {
    override fun parseData(data: ByteArray): SingingReportResponse = SingingReportResponse.parseFrom(data)

    override fun getBaseResponse(response: SingingReportResponse): BaseResponse = response.base

    override fun handleResponseData(response: SingingReportResponse) {

    }
}
