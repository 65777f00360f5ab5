/*
 * Decodes a gather status response into plain fields. parseData parses the bytes into an
 * SmRoomGatherStatusResponse, getBaseResponse gives its base part to the superclass, and
 * handleResponseData copies the open flag, the cooling flag and three time values into properties
 * that toString prints.
 */
package com.lorrenia.ktvlib.feature.gather.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GatherStatusRes(data: ByteArray) : SMGatewayResponse<SmRoomGatherStatusResponse>(data) {

    /**
     * The five fields keep these defaults (false and 0) until handleResponseData copies the
     * response into them.
     */
    var isOpenGather: Boolean = false
    var openTime: Long = 0
    var isCooling: Boolean = false
    var coolingTime: Long = 0
    var effectiveTime: Long = 0

    override fun toString(): String {
        return "GatherStatusRes(isOpenGather=$isOpenGather, openTime=$openTime, isCooling=$isCooling, coolingTime=$coolingTime, effectiveTime=$effectiveTime)"
    }

    override fun getBaseResponse(response: SmRoomGatherStatusResponse): BaseResponse {
        return response.base
    }

    /**
     * Each field is copied directly with no conversion, so the time values keep whatever unit the
     * proto uses.
     */
    override fun handleResponseData(response: SmRoomGatherStatusResponse) {
        isOpenGather = response.isOpen
        openTime = response.openTime
        isCooling = response.isCooling
        coolingTime = response.coolingTime
        effectiveTime = response.effectiveTime
    }

    override fun parseData(data: ByteArray): SmRoomGatherStatusResponse {
        return SmRoomGatherStatusResponse.parseFrom(data)
    }
}
