/*
 * Wraps a gather-close reply by decoding the bytes into an SmRoomGatherCloseResponse and exposing
 * its base status. Nothing else is read from it.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherCloseResponse

class GatherCloseRes(data: ByteArray) : SMGatewayResponse<SmRoomGatherCloseResponse>(data) {
    /**
     * Unlike the game replies, this override takes a non-null message, so the base status is read
     * directly with no null check.
     */
    override fun getBaseResponse(response: SmRoomGatherCloseResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): SmRoomGatherCloseResponse {
        return SmRoomGatherCloseResponse.parseFrom(data)
    }

    override fun handleResponseData(response: SmRoomGatherCloseResponse) {
    }

}
