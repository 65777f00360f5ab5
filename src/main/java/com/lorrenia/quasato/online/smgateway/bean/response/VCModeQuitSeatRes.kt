/*
 * Decodes the quit-seat reply into its protobuf message and returns that message's base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalQuitSeatResponse

/**
 * VC离开麦位返回
 */
class VCModeQuitSeatRes(data: ByteArray) : SMGatewayResponse<KTVVocalQuitSeatResponse>(data) {
    override fun getBaseResponse(response: KTVVocalQuitSeatResponse): BaseResponse {
        return response.base
    }

    /**
     * Left empty, so this class stores nothing from the reply body after parsing.
     */
    override fun handleResponseData(response: KTVVocalQuitSeatResponse) {
    }

    override fun parseData(data: ByteArray): KTVVocalQuitSeatResponse {
        return KTVVocalQuitSeatResponse.parseFrom(data)
    }
}
