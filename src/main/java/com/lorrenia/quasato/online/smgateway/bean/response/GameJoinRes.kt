/*
 * Decodes a game-join reply into an SmGameJoinResponse and keeps its seat and game entries as
 * SeatItem and SeatItemGame objects. The constructor passes the raw bytes to SMGatewayResponse,
 * and the three overrides supply decoding, the base status and field extraction.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.SmGameJoinResponse
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame

class GameJoinRes(data: ByteArray) : SMGatewayResponse<SmGameJoinResponse>(data) {

    var itemGame: SeatItemGame? = null
    var seatItem: SeatItem? = null

    override fun parseData(data: ByteArray): SmGameJoinResponse {
        return SmGameJoinResponse.parseFrom(data)
    }

    override fun getBaseResponse(response: SmGameJoinResponse?): BaseResponse? {
        return response?.base
    }

    /**
     * Both fields stay null until this runs. The seat message and the game message are each
     * converted by their own parseProto.
     */
    override fun handleResponseData(response: SmGameJoinResponse) {
        seatItem = SeatItem.parseProto(response.seatItem)
        val gameItem = response.gameItem
        itemGame = SeatItemGame.parseProto(gameItem)
    }
}
