/*
 * Wraps the reply to giving up a room PK, decoding KtvRoomPkGiveUpResponse from bytes and
 * surfacing just its base status; handleResponseData stores nothing.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkGiveUpResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvRoomPkGiveUpRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkGiveUpResponse>(data) {
    override fun getBaseResponse(response: KtvRoomPkGiveUpResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkGiveUpResponse?) {
        // no-op
    }

    /**
     * Bytes that are not a valid KtvRoomPkGiveUpResponse make parseFrom throw.
     */
    override fun parseData(data: ByteArray): KtvRoomPkGiveUpResponse {
        return KtvRoomPkGiveUpResponse.parseFrom(data)
    }
}
