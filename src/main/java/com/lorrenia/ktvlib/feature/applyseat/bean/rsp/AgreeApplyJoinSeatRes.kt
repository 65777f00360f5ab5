/*
 * Wraps the gateway reply to an agree-apply-seat request: the raw bytes go to the
 * SMGatewayResponse base, and these overrides supply the protobuf decoding and the shared
 * BaseResponse header.
 */
package com.lorrenia.ktvlib.feature.applyseat.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVAgreeApplySeatResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class AgreeApplyJoinSeatRes(data: ByteArray) :
    SMGatewayResponse<KTVAgreeApplySeatResponse>(data) {
    /**
     * Decoding uses the generated protobuf parser, which throws InvalidProtocolBufferException on
     * malformed bytes rather than returning null.
     */
    override fun parseData(data: ByteArray): KTVAgreeApplySeatResponse {
        return KTVAgreeApplySeatResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: KTVAgreeApplySeatResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVAgreeApplySeatResponse) {

    }
}
