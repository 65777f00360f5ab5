/*
 * Turns the gateway's reply bytes for cancelling a chorus song into a KTVChorusSongCancelResponse.
 * parseData decodes it, getBaseResponse returns its base message, and handleResponseData copies no
 * payload fields.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongCancelResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomSingCancelRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusSongCancelResponse>(data) {

    override fun handleResponseData(response: KTVChorusSongCancelResponse) {
    }

    override fun getBaseResponse(response: KTVChorusSongCancelResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusSongCancelResponse {
        // parseFrom throws InvalidProtocolBufferException on malformed or truncated bytes, and the
        // constructor declares the same exception.
        return KTVChorusSongCancelResponse.parseFrom(data)
    }
}
