/*
 * Decodes the room-status reply and, unlike the other responses here, keeps the whole decoded
 * message. parseData builds it, handleResponseData stores it in status, and getBaseResponse
 * returns its base block.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVVocalGetStatusResponse

/**
 * VC炙热对战房间状态返回
 */
class VCModeRoomStatusRes(data: ByteArray) : SMGatewayResponse<KTVVocalGetStatusResponse>(data) {
    /**
     * Null until handleResponseData assigns it.
     */
    var status: KTVVocalGetStatusResponse? = null

    override fun getBaseResponse(response: KTVVocalGetStatusResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: KTVVocalGetStatusResponse?) {
        status = response
    }

    override fun parseData(data: ByteArray?): KTVVocalGetStatusResponse {
        return KTVVocalGetStatusResponse.parseFrom(data)
    }
}
