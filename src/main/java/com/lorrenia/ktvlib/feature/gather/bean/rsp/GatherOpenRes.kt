/*
 * Decodes the bytes of an open gather response. parseData parses them into an
 * SmRoomGatherOpenResponse and getBaseResponse passes its base part to the superclass. Nothing
 * else is kept.
 */
package com.lorrenia.ktvlib.feature.gather.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherOpenResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GatherOpenRes(data: ByteArray) : SMGatewayResponse<SmRoomGatherOpenResponse>(data) {

    override fun getBaseResponse(response: SmRoomGatherOpenResponse): BaseResponse {
        return response.base
    }

    /**
     * Stores no field from the response, so this class adds no result data of its own.
     */
    override fun handleResponseData(response: SmRoomGatherOpenResponse) {

    }

    override fun parseData(data: ByteArray): SmRoomGatherOpenResponse {
        return SmRoomGatherOpenResponse.parseFrom(data)
    }
}
