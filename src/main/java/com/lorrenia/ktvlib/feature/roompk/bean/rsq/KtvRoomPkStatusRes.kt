/*
 * Decodes a room PK status reply and builds a KtvRoomPkStatus model from the whole message, while
 * getBaseResponse passes the base status to SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus

class KtvRoomPkStatusRes(data : ByteArray): SMGatewayResponse<KtvRoomPkStatusResponse>(data){

    /**
     * Null until handleResponseData gets a non-null response; it then holds whatever
     * KtvRoomPkStatus.parseProto returns for the full response.
     */
    var roomPkStatus: KtvRoomPkStatus? = null
    override fun getBaseResponse(response: KtvRoomPkStatusResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkStatusResponse?) {
        response?.run {
            roomPkStatus = KtvRoomPkStatus().parseProto(this)
        }
    }

    override fun parseData(data: ByteArray): KtvRoomPkStatusResponse {
        return KtvRoomPkStatusResponse.parseFrom(data)
    }
}
