/*
 * Wraps a turntable-join reply by decoding the bytes into a KTVSeatTurntableJoinResponse and
 * exposing its base status. Nothing is copied out of the message.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinResponse

class JoinTurntableRes(data: ByteArray) : SMGatewayResponse<KTVSeatTurntableJoinResponse>(data) {
    /**
     * Adds a fixed suffix with no separator. If super.toString() gives "X", the result is
     * "XKTVSeatTurntableJoinResponse{}".
     */
    override fun toString(): String {
        return super.toString() + "KTVSeatTurntableJoinResponse{" + "}"
    }

    override fun getBaseResponse(response: KTVSeatTurntableJoinResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): KTVSeatTurntableJoinResponse {
        return KTVSeatTurntableJoinResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVSeatTurntableJoinResponse) {

    }
}
