/*
 * Turns the gateway's reply bytes for confirming a chorus song into a
 * KTVChorusSongConfirmResponse. parseData decodes it, getBaseResponse returns its base message,
 * and handleResponseData copies no payload fields.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomSingConfirmRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusSongConfirmResponse>(data) {

    override fun handleResponseData(response: KTVChorusSongConfirmResponse) {
    }

    override fun getBaseResponse(response: KTVChorusSongConfirmResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusSongConfirmResponse {
        // parseFrom throws InvalidProtocolBufferException on malformed or truncated bytes, and the
        // constructor declares the same exception.
        return KTVChorusSongConfirmResponse.parseFrom(data)
    }
}
