/*
 * Decodes a gateway payload into GlobalTreasureInfoResponse, hands its base section to the
 * SMGatewayResponse parent, and turns the optional info message into an OnlineWorldBoxInfo.
 */
package com.lorrenia.quasato.online.feature.worldbox.bean.response

import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxInfo
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.GlobalTreasureInfoResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GetWorldBoxRes(data: ByteArray) : SMGatewayResponse<GlobalTreasureInfoResponse>(data) {

    var boxInfo: OnlineWorldBoxInfo? = null

    override fun handleResponseData(response: GlobalTreasureInfoResponse) {
        // boxInfo stays null when the response carries no info message, so callers must null-check
        // it.
        if (response.hasInfo()) {
            boxInfo = OnlineWorldBoxInfo().parseProto(response.info)
        }
    }

    override fun getBaseResponse(response: GlobalTreasureInfoResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray): GlobalTreasureInfoResponse {
        return GlobalTreasureInfoResponse.parseFrom(data)
    }
}
