/*
 * Decodes the reply to refusing a seat application and exposes only its base header, keeping
 * nothing else from the message.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVRefuseApplySeatResponse

class RefuseApplyJoinSeatRes(data: ByteArray) : SMGatewayResponse<KTVRefuseApplySeatResponse>(data) {

    override fun handleResponseData(response: KTVRefuseApplySeatResponse) {
        //不需要其他额外操作
    }

    override fun getBaseResponse(response: KTVRefuseApplySeatResponse): BaseResponse {
        // Parameters and result are non-null here, unlike the video replies, so base is read
        // without any null handling.
        return response.base
    }

    override fun parseData(data: ByteArray): KTVRefuseApplySeatResponse {
        return KTVRefuseApplySeatResponse.parseFrom(data)
    }
}
