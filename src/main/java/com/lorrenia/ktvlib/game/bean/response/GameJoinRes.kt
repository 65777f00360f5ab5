/*
 * Parses the game join reply into SmGameJoinResponse. Once handleResponseData runs, the seat and
 * game entries are held as SeatItem and SeatItemGame; both fields stay null until then.
 */
package com.lorrenia.ktvlib.game.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameJoinResponse
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GameJoinRes(data: ByteArray?) : SMGatewayResponse<SmGameJoinResponse>(data) {
    var seatItem: SeatItem? = null
    var itemGame: SeatItemGame? = null

    override fun getBaseResponse(response: SmGameJoinResponse?): BaseResponse? {
        return response?.base
    }

    override fun handleResponseData(response: SmGameJoinResponse) {
        // Protobuf getters return a default instance for an unset message field, so parseProto
        // receives a non-null value even when the reply leaves out the seat or game item.
        seatItem = SeatItem.parseProto(response.seatItem)
        itemGame = SeatItemGame.parseProto(response.gameItem)
    }

    override fun parseData(data: ByteArray?): SmGameJoinResponse {
        return SmGameJoinResponse.parseFrom(data)
    }
}
