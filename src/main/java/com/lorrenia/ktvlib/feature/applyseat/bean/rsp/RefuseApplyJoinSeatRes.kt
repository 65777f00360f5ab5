/*
 * Wraps the gateway reply to a refuse-apply-seat request: the raw bytes go to the
 * SMGatewayResponse base, and these overrides decode them and expose the shared BaseResponse
 * header.
 */
package com.lorrenia.ktvlib.feature.applyseat.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVRefuseApplySeatResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class RefuseApplyJoinSeatRes(data: ByteArray) :
    SMGatewayResponse<KTVRefuseApplySeatResponse>(data) {
    /**
     * Relies on the generated protobuf parser, which throws InvalidProtocolBufferException on
     * malformed input rather than returning null.
     */
    override fun parseData(data: ByteArray): KTVRefuseApplySeatResponse {
        return KTVRefuseApplySeatResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: KTVRefuseApplySeatResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVRefuseApplySeatResponse) {
    }
}
