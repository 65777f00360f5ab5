/*
 * Parses the game configuration update reply into SmGameConfigUpdateResponse and exposes its base
 * part; no other field of the reply is stored.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameConfigUpdateResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class SmGameConfigUpdateRes(data: ByteArray?) : SMGatewayResponse<SmGameConfigUpdateResponse>(data) {
    override fun handleResponseData(response: SmGameConfigUpdateResponse) {

    }

    /**
     * This override takes a non-null array, unlike the nullable parameter of the constructor.
     */
    override fun parseData(data: ByteArray): SmGameConfigUpdateResponse {
        return SmGameConfigUpdateResponse.parseFrom(data)
    }

    /**
     * The parameter is non-null here, so the base part is read without a null check.
     */
    override fun getBaseResponse(response: SmGameConfigUpdateResponse): BaseResponse {
        return response.base
    }
}
