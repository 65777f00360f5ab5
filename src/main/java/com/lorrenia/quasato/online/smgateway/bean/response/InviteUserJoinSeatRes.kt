/*
 * Wraps the reply to a seat invitation by decoding the bytes into an InviteJoinSeatResponse and
 * exposing its base status. No other field is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.InviteJoinSeatResponse

class InviteUserJoinSeatRes(data: ByteArray) : SMGatewayResponse<InviteJoinSeatResponse>(data) {
    override fun getBaseResponse(response: InviteJoinSeatResponse): BaseResponse {
        return response.base
    }

    /**
     * parseFrom throws when the bytes are not a valid InviteJoinSeatResponse encoding.
     */
    override fun parseData(data: ByteArray): InviteJoinSeatResponse {
        return InviteJoinSeatResponse.parseFrom(data)
    }

    override fun handleResponseData(response: InviteJoinSeatResponse) {
    }

}
