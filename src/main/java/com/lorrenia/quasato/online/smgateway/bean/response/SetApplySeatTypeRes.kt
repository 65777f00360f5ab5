/*
 * Decodes the reply to setting the seat application type and exposes only its base header;
 * handleResponseData deliberately stores nothing.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSetApplySeatTypeResponse

class SetApplySeatTypeRes(data: ByteArray) : SMGatewayResponse<KTVSetApplySeatTypeResponse>(data) {

    override fun handleResponseData(response: KTVSetApplySeatTypeResponse) {
        //不需要其他额外操作
    }

    override fun getBaseResponse(response: KTVSetApplySeatTypeResponse): BaseResponse {
        // The response is declared non-null, so base is returned without a null check.
        return response.base
    }

    override fun parseData(data: ByteArray): KTVSetApplySeatTypeResponse {
        return KTVSetApplySeatTypeResponse.parseFrom(data)
    }
}
