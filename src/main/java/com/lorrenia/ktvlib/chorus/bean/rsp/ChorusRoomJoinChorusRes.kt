package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusJoinResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomJoinChorusRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusJoinResponse>(data) {

    override fun handleResponseData(response: KTVChorusJoinResponse) {
    }

    override fun getBaseResponse(response: KTVChorusJoinResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusJoinResponse {
        return KTVChorusJoinResponse.parseFrom(data)
    }
}
