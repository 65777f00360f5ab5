/*
 * Converts the raw bytes of a reply to withdrawing a seat application into a
 * KTVCancelApplySeatResponse, handing its base section to the common SMGatewayResponse logic.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVCancelApplySeatResponse

/**
 * Raw bytes pass unchanged to the superclass, and construction is declared to throw
 * InvalidProtocolBufferException.
 */
class CancelApplyJoinSeatRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) :
    SMGatewayResponse<KTVCancelApplySeatResponse>(data) {
    override fun getBaseResponse(response: KTVCancelApplySeatResponse): BaseResponse {
        // Protobuf supplies a default instance when base is missing, so callers get a non-null
        // value.
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVCancelApplySeatResponse {
        // Empty input yields a default message, and malformed input throws.
        return KTVCancelApplySeatResponse.parseFrom(data)
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVCancelApplySeatResponse) {
    }
}
