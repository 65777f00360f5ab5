/*
 * Wraps the gateway reply to an apply-seat request by handing the raw bytes to SMGatewayResponse
 * and supplying the protobuf decoding and BaseResponse header it asks for.
 */
package com.lorrenia.ktvlib.feature.applyseat.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVApplySeatResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class ApplyJoinSeatRes(data: ByteArray) : SMGatewayResponse<KTVApplySeatResponse>(data) {
    /**
     * Malformed bytes make the generated parseFrom throw InvalidProtocolBufferException instead of
     * yielding a partial message.
     */
    override fun parseData(data: ByteArray): KTVApplySeatResponse {
        return KTVApplySeatResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: KTVApplySeatResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVApplySeatResponse) {
    }
}
