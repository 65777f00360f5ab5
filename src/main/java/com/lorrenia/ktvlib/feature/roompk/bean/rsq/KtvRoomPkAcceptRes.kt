/*
 * Wraps the reply to accepting a room PK: the bytes are decoded as KtvRoomPkAcceptResponse and
 * only its base status is surfaced, since handleResponseData keeps no payload.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkAcceptResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvRoomPkAcceptRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkAcceptResponse>(data) {
    override fun getBaseResponse(response: KtvRoomPkAcceptResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkAcceptResponse?) {
        // no-op
    }

    /**
     * Malformed bytes make parseFrom throw.
     */
    override fun parseData(data: ByteArray): KtvRoomPkAcceptResponse {
        return KtvRoomPkAcceptResponse.parseFrom(data)
    }
}
