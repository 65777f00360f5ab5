package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusLeaveResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The chorus room's reply to its request of the same name: only the base status is read. */
class ChorusRoomLeaveChorusRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusLeaveResponse>(data) {

    override fun handleResponseData(response: KTVChorusLeaveResponse) {
    }

    override fun getBaseResponse(response: KTVChorusLeaveResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusLeaveResponse {
        return KTVChorusLeaveResponse.parseFrom(data)
    }
}
