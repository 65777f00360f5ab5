/*
 * Decodes the gateway's reply to a mute-status change. parseData turns raw bytes into the protobuf
 * response, and getBaseResponse returns its base part. handleResponseData keeps nothing from the
 * body.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusMuteStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusMuteStatusRes(data: ByteArray?) : SMGatewayResponse<HeartbeatChorusMuteStatusResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusMuteStatusResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusMuteStatusResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusMuteStatusResponse {
        // Protobuf parseFrom throws InvalidProtocolBufferException when the bytes are not a valid
        // message.
        return HeartbeatChorusMuteStatusResponse.parseFrom(data)
    }
}
