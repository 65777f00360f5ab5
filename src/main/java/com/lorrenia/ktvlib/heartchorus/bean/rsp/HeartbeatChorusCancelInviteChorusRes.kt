/*
 * Decodes the gateway's reply to cancelling a chorus invite. parseData turns raw bytes into the
 * protobuf response, and getBaseResponse hands back its base part. handleResponseData stores
 * nothing, so callers only see the base result.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusCancelInviteResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/**
 * 取消邀请合唱
 */
class HeartbeatChorusCancelInviteChorusRes(data: ByteArray?): SMGatewayResponse<HeartbeatChorusCancelInviteResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusCancelInviteResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusCancelInviteResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusCancelInviteResponse {
        // Malformed bytes make protobuf parseFrom throw InvalidProtocolBufferException.
        return HeartbeatChorusCancelInviteResponse.parseFrom(data)
    }
}
