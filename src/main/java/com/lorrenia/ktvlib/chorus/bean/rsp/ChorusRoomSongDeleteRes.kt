/*
 * Turns the gateway's reply bytes for deleting a chorus song into a KTVChorusSongDelResponse. Only
 * the base message is exposed, through getBaseResponse, and handleResponseData stores nothing.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongDelResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomSongDeleteRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusSongDelResponse>(data) {

    override fun handleResponseData(response: KTVChorusSongDelResponse) {
    }

    override fun getBaseResponse(response: KTVChorusSongDelResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusSongDelResponse {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which the
        // constructor also declares.
        return KTVChorusSongDelResponse.parseFrom(data)
    }
}
