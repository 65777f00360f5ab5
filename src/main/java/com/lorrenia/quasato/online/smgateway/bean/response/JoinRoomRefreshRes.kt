/*
 * Decodes a join room refresh response into its protobuf message and exposes only the base part,
 * because handleResponseData copies no payload fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvJoinRoomRefreshResponse

class JoinRoomRefreshRes(data: ByteArray?) : SMGatewayResponse<KtvJoinRoomRefreshResponse>(data) {
    override fun parseData(data: ByteArray?): KtvJoinRoomRefreshResponse {
        return KtvJoinRoomRefreshResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KtvJoinRoomRefreshResponse?) {

    }

    override fun getBaseResponse(response: KtvJoinRoomRefreshResponse): BaseResponse {
        return response.base
    }
}
