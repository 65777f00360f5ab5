/*
 * Decodes the reply to a room message ban action and exposes its base header; nothing else from
 * the message is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.RoomMessageBanActResponse

/**
 * 禁言返回
 */
class RoomBanActRes(data: ByteArray) : SMGatewayResponse<RoomMessageBanActResponse>(data) {
    
    override fun handleResponseData(response: RoomMessageBanActResponse?) {
    }

    /**
     * Unlike handleResponseData, which accepts null, this declares response non-null and reads
     * base directly.
     */
    override fun getBaseResponse(response: RoomMessageBanActResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray?): RoomMessageBanActResponse {
        return RoomMessageBanActResponse.parseFrom(data)
    }
}
