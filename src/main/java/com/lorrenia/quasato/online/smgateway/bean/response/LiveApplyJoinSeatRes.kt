/*
 * Decodes the reply to applying for a seat in the mic queue: parseData builds the protobuf message
 * from bytes and getBaseResponse returns its shared base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.LiveApplySeatResponse

/**
 *  申请排麦响应
 */
class LiveApplyJoinSeatRes(data: ByteArray?) : SMGatewayResponse<LiveApplySeatResponse>(data) {

    override fun getBaseResponse(response: LiveApplySeatResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): LiveApplySeatResponse {
        return LiveApplySeatResponse.parseFrom(data)
    }

    /**
     * Left empty because the reply adds no fields that this class keeps.
     */
    override fun handleResponseData(response: LiveApplySeatResponse) {

    }

}
