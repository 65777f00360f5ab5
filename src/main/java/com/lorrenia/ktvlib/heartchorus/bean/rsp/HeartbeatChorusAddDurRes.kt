/*
 * Decodes the gateway's reply to an add-duration request. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse exposes its base part. handleResponseData keeps nothing
 * from the body.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusAddDurResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class HeartbeatChorusAddDurRes(data: ByteArray?) : SMGatewayResponse<HeartbeatChorusAddDurResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusAddDurResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusAddDurResponse?) {

    }

    override fun parseData(data: ByteArray?): HeartbeatChorusAddDurResponse {
        // Protobuf parseFrom throws InvalidProtocolBufferException when the bytes are not a valid
        // message.
        return HeartbeatChorusAddDurResponse.parseFrom(data)
    }
}
