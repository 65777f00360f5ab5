/*
 * Decodes a room PK screen-status reply and copies its from and to seat id lists into fields,
 * exposing the base status through getBaseResponse.
 */
package com.lorrenia.ktvlib.feature.roompk.bean.rsq

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvRoomPkScreenStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KtvScreenPkSeatSyncRes(data: ByteArray) : SMGatewayResponse<KtvRoomPkScreenStatusResponse>(data) {

    var fromSeatList : List<Long>? = null
    var toSeatList : List<Long>? = null

    override fun getBaseResponse(response: KtvRoomPkScreenStatusResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KtvRoomPkScreenStatusResponse?) {
        // Both fields are overwritten on every call, so a null response resets them to null;
        // otherwise they hold the lists the protobuf getters return, which are empty rather than
        // null when no seats are sent.
        fromSeatList = response?.fromSeatListList
        toSeatList = response?.toSeatListList
    }

    override fun parseData(data: ByteArray): KtvRoomPkScreenStatusResponse {
        return KtvRoomPkScreenStatusResponse.parseFrom(data)
    }
}
