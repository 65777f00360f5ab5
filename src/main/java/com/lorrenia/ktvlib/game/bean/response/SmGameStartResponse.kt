/*
 * Wraps the game start reply and exposes only its base part; the handler keeps nothing else from
 * the reply.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/**
 * This class has the same simple name as the protobuf message, so the message type is written with
 * its full package name throughout.
 */
class SmGameStartResponse(data: ByteArray?) :
        SMGatewayResponse<com.lorrenia.quasato.online.proto.SmGameStartResponse>(data) {
    override fun handleResponseData(response: com.lorrenia.quasato.online.proto.SmGameStartResponse) {

    }

    override fun getBaseResponse(response: com.lorrenia.quasato.online.proto.SmGameStartResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): com.lorrenia.quasato.online.proto.SmGameStartResponse {
        // parseFrom throws InvalidProtocolBufferException when the bytes are not a valid message.
        return com.lorrenia.quasato.online.proto.SmGameStartResponse.parseFrom(data)
    }
}
