/*
 * Turns the gateway's reply bytes for the chorus game report into a KTVChorusGameReportResponse.
 * parseData decodes the protobuf, getBaseResponse returns its base message, and handleResponseData
 * keeps none of the payload.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusGameReportResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomGameReportRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusGameReportResponse>(data) {

    override fun handleResponseData(response: KTVChorusGameReportResponse) {
    }

    override fun getBaseResponse(response: KTVChorusGameReportResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusGameReportResponse {
        // parseFrom throws InvalidProtocolBufferException on malformed or truncated bytes, and the
        // constructor declares the same exception.
        return KTVChorusGameReportResponse.parseFrom(data)
    }
}
