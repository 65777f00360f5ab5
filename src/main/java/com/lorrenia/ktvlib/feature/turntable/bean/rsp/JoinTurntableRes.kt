/*
 * Reads a gateway reply to a turntable join request as KTVSeatTurntableJoinResponse; apart from
 * the base field handed to the superclass, nothing in the reply is used.
 */
package com.lorrenia.ktvlib.feature.turntable.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class JoinTurntableRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableJoinResponse>(data) {

    override fun getBaseResponse(response: KTVSeatTurntableJoinResponse): BaseResponse = response.base

    /**
     * Empty, so a join reply leaves no state on this object.
     */
    override fun handleResponseData(response: KTVSeatTurntableJoinResponse) {

    }

    override fun parseData(data: ByteArray): KTVSeatTurntableJoinResponse {
        return KTVSeatTurntableJoinResponse.parseFrom(data)
    }

    override fun toString(): String {
        return super.toString() + "KTVSeatTurntableJoinResponse{}"

    }
}
