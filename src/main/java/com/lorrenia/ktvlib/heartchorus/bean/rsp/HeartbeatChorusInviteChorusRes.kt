/*
 * Decodes the gateway's reply to sending a chorus invite. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse returns its base part. handleResponseData stores nothing
 * from the body, leaving callers only the base result.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusInviteChorusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/**
 * 邀请合唱
 */
class HeartbeatChorusInviteChorusRes(data: ByteArray?) :
    SMGatewayResponse<HeartbeatChorusInviteChorusResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusInviteChorusResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusInviteChorusResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusInviteChorusResponse {
        // Protobuf parseFrom throws InvalidProtocolBufferException when the bytes are malformed.
        return HeartbeatChorusInviteChorusResponse.parseFrom(data)
    }

}
