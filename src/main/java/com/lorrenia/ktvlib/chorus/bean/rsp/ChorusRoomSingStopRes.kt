/*
 * Turns the gateway's reply bytes for stopping a chorus round into a KTVChorusRoundStopResponse.
 * Only the base message is exposed, through getBaseResponse, and handleResponseData stores
 * nothing.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusRoundStopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomSingStopRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusRoundStopResponse>(data) {

    override fun handleResponseData(response: KTVChorusRoundStopResponse) {
    }

    override fun getBaseResponse(response: KTVChorusRoundStopResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusRoundStopResponse {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which the
        // constructor also declares.
        return KTVChorusRoundStopResponse.parseFrom(data)
    }
}
