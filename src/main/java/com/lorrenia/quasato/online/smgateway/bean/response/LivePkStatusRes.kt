/*
 * Decodes the live PK status reply. parseData builds the protobuf message, getBaseResponse returns
 * its base block, and handleResponseData wraps the whole message in a GetPkStatusRes.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.LivePKStatusResponse

/**
 * 获取Pk状态响应
 */
class LivePkStatusRes(data: ByteArray?) : SMGatewayResponse<LivePKStatusResponse>(data) {

    var pkStatusRes: GetPkStatusRes? = null

    override fun getBaseResponse(response: LivePKStatusResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray?): LivePKStatusResponse {
        return LivePKStatusResponse.parseFrom(data)
    }

    override fun handleResponseData(response: LivePKStatusResponse?) {
        response?.run {
            // The full response is parsed, not a nested field. pkStatusRes stays null when the
            // response is null.
            pkStatusRes= GetPkStatusRes().parseProto(response)
        }
    }

}
