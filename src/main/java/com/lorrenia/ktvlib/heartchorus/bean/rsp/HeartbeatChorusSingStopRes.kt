/*
 * Decodes the gateway's reply to stopping a chorus sing. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse returns its base part. handleResponseData keeps nothing
 * from the body.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusSingStopRes(data: ByteArray?) : SMGatewayResponse<HeartbeatChorusStopResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusStopResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusStopResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusStopResponse {
        // Invalid bytes make protobuf parseFrom throw InvalidProtocolBufferException.
        return HeartbeatChorusStopResponse.parseFrom(data)
    }
}
