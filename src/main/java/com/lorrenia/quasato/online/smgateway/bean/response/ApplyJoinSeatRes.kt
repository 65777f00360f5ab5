/*
 * Turns the raw bytes of a seat application reply into a KTVApplySeatResponse and exposes its base
 * section for common handling in SMGatewayResponse.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVApplySeatResponse

/**
 * The bytes go straight to the superclass, and construction is declared to throw on undecodable
 * protobuf input.
 */
class ApplyJoinSeatRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) :
    SMGatewayResponse<KTVApplySeatResponse>(data) {
    override fun getBaseResponse(response: KTVApplySeatResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVApplySeatResponse {
        // Malformed bytes raise InvalidProtocolBufferException, while zero-length input yields a
        // default message.
        return KTVApplySeatResponse.parseFrom(data)
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVApplySeatResponse) {
    }
}
