/*
 * Wraps the reply to cancelling a room PK application, decoding the bytes as
 * KtvRoomPkApplyCancelResponse and giving SMGatewayResponse only the base status through
 * getBaseResponse; no payload field is read.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyCancelResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvRoomPkApplyCancelRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkApplyCancelResponse>(data) {

    override fun getBaseResponse(response: KtvRoomPkApplyCancelResponse): BaseResponse {
        return response.base
    }

    /**
     * Nothing beyond the base status is kept from this reply.
     */
    override fun handleResponseData(response: KtvRoomPkApplyCancelResponse?) {
        // no-op
    }

    override fun parseData(data: ByteArray): KtvRoomPkApplyCancelResponse {
        return KtvRoomPkApplyCancelResponse.parseFrom(data)
    }
}
