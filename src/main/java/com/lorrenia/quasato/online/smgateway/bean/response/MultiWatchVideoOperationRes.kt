package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVWatchVideoOperationResponse

class MultiWatchVideoOperationRes(
    data: ByteArray
) : SMGatewayResponse<KTVWatchVideoOperationResponse>(data) {

    /**
     * Nothing is kept from this response. Callers read only the base status through
     * getBaseResponse.
     */
    override fun handleResponseData(response: KTVWatchVideoOperationResponse?) {
    }

    override fun getBaseResponse(response: KTVWatchVideoOperationResponse?): BaseResponse? {
        // A null response gives a null base, not an exception.
        return response?.base
    }

    override fun parseData(data: ByteArray?): KTVWatchVideoOperationResponse {
        return KTVWatchVideoOperationResponse.parseFrom(data)
    }
}
