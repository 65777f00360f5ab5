/*
 * Decodes a voice report response into its protobuf message and returns only the base part,
 * because handleResponseData reads no payload fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.VoiceReportResponse

class RoomVoiceReportRes(data: ByteArray?) : SMGatewayResponse<VoiceReportResponse>(data) {
    override fun parseData(data: ByteArray): VoiceReportResponse {
        return VoiceReportResponse.parseFrom(data)
    }

    override fun handleResponseData(response: VoiceReportResponse) {

    }

    override fun getBaseResponse(response: VoiceReportResponse): BaseResponse {
        return response.base
    }
}
