/*
 * Decodes a user ban status response into two flags, kickBan and messageBan.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GetUserBanStatusResponse

class GetUserBanStatusRes(data: ByteArray?) : SMGatewayResponse<GetUserBanStatusResponse>(data) {
    override fun parseData(data: ByteArray?): GetUserBanStatusResponse {
        return GetUserBanStatusResponse.parseFrom(data)
    }

    override fun handleResponseData(response: GetUserBanStatusResponse?) {
        // A null response sets both flags to false, so false can mean either not banned or no
        // data.
        kickBan = response?.kickBan ?: false
        messageBan = response?.messageBan ?: false
    }

    override fun getBaseResponse(response: GetUserBanStatusResponse): BaseResponse {
        return response.base
    }

    @JvmField
    var kickBan: Boolean = false
    @JvmField
    var messageBan: Boolean = false
}
