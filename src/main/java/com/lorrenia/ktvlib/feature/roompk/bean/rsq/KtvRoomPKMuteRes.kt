/*
 * Wraps the reply to a room PK screen-mute request: parseData decodes the protobuf bytes and
 * getBaseResponse exposes its base status to SMGatewayResponse, while handleResponseData copies
 * nothing out of the message.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkScreenMuteResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyInfo

class KtvRoomPKMuteRes(data : ByteArray) : SMGatewayResponse<KtvRoomPkScreenMuteResponse>(data){

    @JvmField
    var applyList: List<KtvRoomPkApplyInfo>? = null

    override fun handleResponseData(response: KtvRoomPkScreenMuteResponse?) {

    }

    override fun getBaseResponse(response: KtvRoomPkScreenMuteResponse): BaseResponse {
        return response.base
    }

    /**
     * parseFrom throws on bytes that are not a valid KtvRoomPkScreenMuteResponse.
     */
    override fun parseData(data: ByteArray): KtvRoomPkScreenMuteResponse {
        return KtvRoomPkScreenMuteResponse.parseFrom(data)
    }
}
