/*
 * Decodes the reply to closing video watching and exposes only its base header, since
 * handleResponseData keeps nothing from the message.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVWatchVideoCloseResponse

class MultiWatchVideoCloseRes(
    data: ByteArray
) : SMGatewayResponse<KTVWatchVideoCloseResponse>(data) {

    override fun handleResponseData(response: KTVWatchVideoCloseResponse?) {
    }

    override fun getBaseResponse(response: KTVWatchVideoCloseResponse?): BaseResponse? {
        // A null response gives a null base rather than an error.
        return response?.base
    }

    override fun parseData(data: ByteArray?): KTVWatchVideoCloseResponse {
        return KTVWatchVideoCloseResponse.parseFrom(data)
    }
}
