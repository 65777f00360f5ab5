/*
 * Wraps the gateway reply to a set-apply-seat-type request: the raw bytes go to the
 * SMGatewayResponse base, and these overrides decode them and expose the shared BaseResponse
 * header.
 */
package com.lorrenia.ktvlib.feature.applyseat.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSetApplySeatTypeResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class SetApplySeatTypeRes(data: ByteArray) :
    SMGatewayResponse<KTVSetApplySeatTypeResponse>(data) {
    /**
     * The generated protobuf parseFrom throws InvalidProtocolBufferException if the bytes are not
     * a valid message of this type.
     */
    override fun parseData(data: ByteArray): KTVSetApplySeatTypeResponse {
        return KTVSetApplySeatTypeResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: KTVSetApplySeatTypeResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVSetApplySeatTypeResponse) {

    }
}
