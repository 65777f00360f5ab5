/*
 * Decodes the gateway's reply to leaving a heartbeat chorus. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse returns its base part. handleResponseData copies one flag
 * into needLeaveRoom.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusLeaveResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusLeaveRes(data: ByteArray?) : SMGatewayResponse<HeartbeatChorusLeaveResponse>(data) {
    /**
     * Stays false until handleResponseData runs.
     */
    var needLeaveRoom: Boolean = false

    override fun getBaseResponse(response: HeartbeatChorusLeaveResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusLeaveResponse?) {
        // The ?. call combined with == true leaves needLeaveRoom false both for a null response
        // and for a response whose flag is false.
        needLeaveRoom = response?.needLeaveRoom == true
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusLeaveResponse {
        return HeartbeatChorusLeaveResponse.parseFrom(data)
    }
}
