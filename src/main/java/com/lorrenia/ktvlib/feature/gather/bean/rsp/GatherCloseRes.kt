/*
 * Decodes the bytes of a close gather response. parseData parses them into an
 * SmRoomGatherCloseResponse and getBaseResponse passes its base part to the superclass. Nothing
 * else is kept.
 */
package com.lorrenia.ktvlib.feature.gather.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherCloseResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GatherCloseRes(data: ByteArray) : SMGatewayResponse<SmRoomGatherCloseResponse>(data) {
    override fun getBaseResponse(response: SmRoomGatherCloseResponse): BaseResponse {
        return response.base
    }

    /**
     * Stores no field from the response, so this class adds no result data of its own.
     */
    override fun handleResponseData(response: SmRoomGatherCloseResponse) {

    }

    override fun parseData(data: ByteArray): SmRoomGatherCloseResponse {
        return SmRoomGatherCloseResponse.parseFrom(data)
    }
}
