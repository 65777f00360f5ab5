/*
 * Turns the gateway's reply bytes for adding a chorus song into a KTVChorusSongAddResponse. Only
 * the base message is exposed, through getBaseResponse, and handleResponseData stores nothing.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongAddResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomSongAddRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusSongAddResponse>(data) {

    override fun handleResponseData(response: KTVChorusSongAddResponse) {
    }

    override fun getBaseResponse(response: KTVChorusSongAddResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusSongAddResponse {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which the
        // constructor also declares.
        return KTVChorusSongAddResponse.parseFrom(data)
    }
}
