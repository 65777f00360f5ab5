/*
 * Parses a gateway reply to a turntable create request as KTVSeatTurntableCreateResponse; only the
 * base field reaches the superclass, since the data handler is empty.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableCreateResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class CreateTurntableRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableCreateResponse>(data) {

    /**
     * Returns the base part of the decoded message, the only piece this class passes upward.
     */
    override fun getBaseResponse(response: KTVSeatTurntableCreateResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVSeatTurntableCreateResponse) {

    }

    override fun parseData(data: ByteArray): KTVSeatTurntableCreateResponse {
        return KTVSeatTurntableCreateResponse.parseFrom(data)
    }

    override fun toString(): String {
        return super.toString() + "KTVSeatTurntableCreateResponse{}"

    }
}
