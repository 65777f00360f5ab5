/*
 * Decodes a chorus song pin-to-top reply into KTVChorusSongTopResponse for the SMGatewayResponse
 * base and exposes its base block. The reply adds no other data that this class copies out.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongTopResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class ChorusRoomSongTopRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusSongTopResponse>(data) {

    /**
     * Left empty, so no field of this reply is kept beyond what the base reads.
     */
    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVChorusSongTopResponse) {

    }

    override fun getBaseResponse(response: KTVChorusSongTopResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusSongTopResponse {
        return KTVChorusSongTopResponse.parseFrom(data)
    }
}
