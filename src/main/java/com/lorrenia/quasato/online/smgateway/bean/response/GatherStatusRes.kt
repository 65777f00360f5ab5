/*
 * Decodes a gather-status reply into an SmRoomGatherStatusResponse and copies its open flag,
 * cooling flag and three timestamps into plain fields. toString prints those copies. The base
 * status comes from the message's base entry.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmRoomGatherStatusResponse

class GatherStatusRes(data: ByteArray) : SMGatewayResponse<SmRoomGatherStatusResponse>(data) {

    /**
     * Each of these five fields holds its default of false or 0 until handleResponseData copies
     * the decoded values in.
     */
    var isOpenGather = false
    var openTime: Long = 0L
    var isCooling = false
    var coolingTime: Long = 0L
    var effectiveTime: Long = 0L

    override fun toString(): String {
        return "GatherStatusRes(isOpenGather=$isOpenGather, openTime=$openTime, isCooling=$isCooling, coolingTime=$coolingTime, effectiveTime=$effectiveTime)"
    }

    override fun getBaseResponse(response: SmRoomGatherStatusResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): SmRoomGatherStatusResponse {
        return SmRoomGatherStatusResponse.parseFrom(data)
    }

    /**
     * Copies the values one to one. A field that the message leaves unset reads as false or 0, the
     * same as the defaults.
     */
    override fun handleResponseData(response: SmRoomGatherStatusResponse) {
        isOpenGather = response.isOpen
        openTime = response.openTime
        isCooling = response.isCooling
        coolingTime = response.coolingTime
        effectiveTime = response.effectiveTime
    }

}
