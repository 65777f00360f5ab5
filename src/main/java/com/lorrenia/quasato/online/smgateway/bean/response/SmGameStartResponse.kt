/*
 * Decodes the start-game reply and exposes its base header. The class shares its simple name with
 * the protobuf message, so the message type is written fully qualified throughout.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse

/**
 * 开始游戏know的返回
 */
class SmGameStartResponse(data: ByteArray) :
    SMGatewayResponse<com.lorrenia.quasato.online.proto.SmGameStartResponse>(data) {

    /**
     * Nothing from the message is stored; only getBaseResponse reads from it.
     */
    override fun handleResponseData(response: com.lorrenia.quasato.online.proto.SmGameStartResponse) {
    }

    override fun getBaseResponse(response: com.lorrenia.quasato.online.proto.SmGameStartResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): com.lorrenia.quasato.online.proto.SmGameStartResponse {
        return com.lorrenia.quasato.online.proto.SmGameStartResponse.parseFrom(data)
    }
}
