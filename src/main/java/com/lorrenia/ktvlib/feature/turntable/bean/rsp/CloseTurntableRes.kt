/*
 * Turns a gateway reply to a turntable close request into KTVSeatTurntableCloseResponse; the
 * superclass gets only its base field, and the empty handler reads nothing else.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableCloseResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class CloseTurntableRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableCloseResponse>(data) {

    override fun getBaseResponse(response: KTVSeatTurntableCloseResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVSeatTurntableCloseResponse) {

    }

    override fun parseData(data: ByteArray): KTVSeatTurntableCloseResponse {
        return KTVSeatTurntableCloseResponse.parseFrom(data)
    }

    override fun toString(): String {
        // Adds a fixed label after the superclass text; no field of the reply is printed.
        return super.toString() + "KTVSeatTurntableCloseResponse{}"

    }
}
