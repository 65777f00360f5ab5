/*
 * Turns the gateway's reply bytes for the chorus status query into a KTVChorusGetStatusResponse.
 * Only its base message is exposed, through getBaseResponse, and handleResponseData stores nothing
 * from the payload.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusGetStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomGetStatusRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusGetStatusResponse>(data) {

    override fun handleResponseData(response: KTVChorusGetStatusResponse) {
    }

    override fun getBaseResponse(response: KTVChorusGetStatusResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusGetStatusResponse {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which the
        // constructor also declares.
        return KTVChorusGetStatusResponse.parseFrom(data)
    }
}
