/*
 * Wraps the reply to a grab-mic game report. The bytes are decoded as a protobuf message, its base
 * block supplies the status, and no other field is kept.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGameReportResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGameReportRes(data: ByteArray?) :
    SMGatewayResponse<KTVGrabMicGameReportResponse>(data) {
    override fun handleResponseData(response: KTVGrabMicGameReportResponse) {
    }

    override fun getBaseResponse(response: KTVGrabMicGameReportResponse): BaseResponse {
        return response.base
    }

    /**
     * Protobuf parseFrom throws on malformed bytes.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGameReportResponse {
        return KTVGrabMicGameReportResponse.parseFrom(data)
    }
}
