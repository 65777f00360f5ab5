/*
 * Decodes the gateway's reply to a chorus error report. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse returns its base part. handleResponseData keeps none of
 * the body.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusErrorResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusErrReportRes(data: ByteArray?) : SMGatewayResponse<HeartbeatChorusErrorResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusErrorResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusErrorResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusErrorResponse {
        // Protobuf parseFrom throws InvalidProtocolBufferException on bytes that do not form a
        // valid message.
        return HeartbeatChorusErrorResponse.parseFrom(data)
    }
}
