/*
 * Decodes the join-seat reply and returns its base block. No body field is stored.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalJoinSeatResponse

/**
 * VC炙热加入麦位返回
 */
class VCModeJoinSeatRes(data: ByteArray) : SMGatewayResponse<KTVVocalJoinSeatResponse>(data) {
    /**
     * Uses non-null parameter types, unlike most sibling responses, so a null message cannot reach
     * it.
     */
    override fun getBaseResponse(response: KTVVocalJoinSeatResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVVocalJoinSeatResponse) {
    }

    override fun parseData(data: ByteArray): KTVVocalJoinSeatResponse {
        return KTVVocalJoinSeatResponse.parseFrom(data)
    }
}
