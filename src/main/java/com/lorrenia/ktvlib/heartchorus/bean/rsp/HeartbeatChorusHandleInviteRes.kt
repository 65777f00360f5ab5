/*
 * Decodes the gateway's reply to accepting or declining a chorus invite. parseData turns raw bytes
 * into the protobuf response, and getBaseResponse returns its base part. handleResponseData keeps
 * nothing, so only the base result is visible.
 */
package com.lorrenia.ktvlib.heartchorus.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.HeartbeatChorusInviteHandleResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

//处理热心动合唱邀请
class HeartbeatChorusHandleInviteRes(data: ByteArray?) :
    SMGatewayResponse<HeartbeatChorusInviteHandleResponse>(data) {
    override fun getBaseResponse(response: HeartbeatChorusInviteHandleResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: HeartbeatChorusInviteHandleResponse?) {
    }

    override fun parseData(data: ByteArray?): HeartbeatChorusInviteHandleResponse {
        // Invalid bytes make protobuf parseFrom throw InvalidProtocolBufferException.
        return HeartbeatChorusInviteHandleResponse.parseFrom(data)
    }

}
