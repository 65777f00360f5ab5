/*
 * Wraps the gateway reply to a cancel-apply-seat request: the raw bytes go to the
 * SMGatewayResponse base, and these overrides decode them and expose the shared BaseResponse
 * header.
 */
package com.lorrenia.ktvlib.feature.applyseat.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCancelApplySeatResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class CancelApplyJoinSeatRes(data: ByteArray) :
    SMGatewayResponse<KTVCancelApplySeatResponse>(data) {
    /**
     * The generated protobuf parser throws InvalidProtocolBufferException when the bytes are not a
     * valid message, so a bad payload fails here.
     */
    override fun parseData(data: ByteArray): KTVCancelApplySeatResponse {
        return KTVCancelApplySeatResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: KTVCancelApplySeatResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVCancelApplySeatResponse) {
    }
}
