/*
 * Decodes the gateway's reply to a chorus pre request. parseData turns raw bytes into the protobuf
 * response, and getBaseResponse returns its base part. handleResponseData keeps nothing from the
 * body.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusPreResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusPreRes(data: ByteArray?) : SMGatewayResponse<HeartbeatChorusPreResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusPreResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusPreResponse?) {
    }


    override fun parseData(data: ByteArray?): HeartbeatChorusPreResponse {
        // Malformed bytes make protobuf parseFrom throw InvalidProtocolBufferException.
        return HeartbeatChorusPreResponse.parseFrom(data)
    }
}
