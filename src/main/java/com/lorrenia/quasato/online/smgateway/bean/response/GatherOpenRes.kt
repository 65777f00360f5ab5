/*
 * Wraps a gather-open reply by decoding the bytes into an SmRoomGatherOpenResponse and exposing
 * its base status. Nothing else is read from it.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenResponse

class GatherOpenRes(data: ByteArray) : SMGatewayResponse<SmRoomGatherOpenResponse>(data) {
    override fun getBaseResponse(response: SmRoomGatherOpenResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): SmRoomGatherOpenResponse {
        return SmRoomGatherOpenResponse.parseFrom(data)
    }

    /**
     * Nothing is copied out of the message, so this class holds no fields of its own.
     */
    override fun handleResponseData(response: SmRoomGatherOpenResponse) {
    }

}
