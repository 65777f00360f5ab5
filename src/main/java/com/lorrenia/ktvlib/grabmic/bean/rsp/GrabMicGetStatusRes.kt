/*
 * Decodes the grab-mic status reply and copies its game, room, round, song and king details into
 * public fields. Song details arrive as JSON strings and are parsed with Gson into VCSongInfo.
 */
package com.lorrenia.ktvlib.grabmic.bean.rsp

import com.google.gson.Gson
import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGetStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.grabmic.GrabMicRoundInfo
import com.lorrenia.quasato.online.smgateway.bean.grabmic.GrabMicRoundKingInfo
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGetStatusRes(data: ByteArray?) : SMGatewayResponse<KTVGrabMicGetStatusResponse>(data) {
    var gameId: String? = null
    /**
     * Stays 0 until handleResponseData copies the reply.
     */
    var roomStatus: Int = 0
    var gameStatus: Int = 0
    var tag: String? = null
    var roundInfo: GrabMicRoundInfo? = null
    /**
     * Raw JSON is kept even when parsing it into vocalItem fails.
     */
    var vocalItemData: String? = null
    var nextVacalItemData:String? = null
    var vocalItem: VCSongInfo? = null
    var nextVocalItem: VCSongInfo? = null
    var roundKingInfo: GrabMicRoundKingInfo? = null

    override fun getBaseResponse(response: KTVGrabMicGetStatusResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVGrabMicGetStatusResponse) {
        gameId = response.gameId
        roomStatus = response.roomStatus
        gameStatus = response.gameStatus
        tag = response.tag
        roundInfo = GrabMicRoundInfo().parseProto(response.roundInfo)
        vocalItemData = response.vocalItemData
        nextVacalItemData = response.nextVacalItemData
        // A JSON error skips the rest of this block, so nextVocalItem is not parsed if the first
        // call throws. roundKingInfo is still filled.
        try {
            // Each call builds its own Gson instance.
            vocalItem = Gson().fromJson(vocalItemData, VCSongInfo::class.java)
            nextVocalItem = Gson().fromJson(nextVacalItemData, VCSongInfo::class.java)
        }catch (e: Exception){
            e.printStackTrace()
        }
        roundKingInfo = GrabMicRoundKingInfo().parseProto(response.kingInfo)
    }

    /**
     * Protobuf parseFrom throws on malformed bytes.
     */
    override fun parseData(data: ByteArray): KTVGrabMicGetStatusResponse {
        return KTVGrabMicGetStatusResponse.parseFrom(data)
    }
}
