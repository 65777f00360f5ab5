/*
 * Decodes the protobuf reply to agreeing to a seat application, and gives SMGatewayResponse the
 * typed message along with its shared base section.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVAgreeApplySeatResponse

/**
 * Building this object from raw bytes is declared to throw InvalidProtocolBufferException, so
 * malformed data surfaces here.
 */
class AgreeApplyJoinSeatRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray?) :
    SMGatewayResponse<KTVAgreeApplySeatResponse>(data) {
    override fun getBaseResponse(response: KTVAgreeApplySeatResponse): BaseResponse {
        // A protobuf getter for an unset message field returns its default instance, so this is
        // never null.
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVAgreeApplySeatResponse {
        // An empty byte array decodes to a default message instead of failing.
        return KTVAgreeApplySeatResponse.parseFrom(data)
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVAgreeApplySeatResponse) {
    }
}
