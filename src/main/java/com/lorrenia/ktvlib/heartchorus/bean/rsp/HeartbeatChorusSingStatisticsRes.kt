/*
 * Decodes the gateway's reply to a singing-progress report. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse returns its base part. handleResponseData stores nothing,
 * so callers only see the base result.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusSingStatisticsResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusSingStatisticsRes(data: ByteArray?) :
    SMGatewayResponse<HeartbeatChorusSingStatisticsResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusSingStatisticsResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusSingStatisticsResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusSingStatisticsResponse {
        // Protobuf parseFrom throws InvalidProtocolBufferException on bytes that do not form a
        // valid message.
        return HeartbeatChorusSingStatisticsResponse.parseFrom(data)
    }
}
