/*
 * Decodes a KTVGrabMicGetStatusResponse and copies game, room and round state into public fields
 * for callers. Round and king info are wrapped through their own parseProto, and the two song JSON
 * strings are turned into VCSongInfo objects with Gson.
 */
package com.lorrenia.quasato.online.smgateway.bean.grabmic.response

import com.google.gson.Gson
import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVGrabMicGetStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.grabmic.GrabMicRoundInfo
import com.lorrenia.quasato.online.smgateway.bean.grabmic.GrabMicRoundKingInfo
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class GrabMicGetStatusRes(data: ByteArray) :
    SMGatewayResponse<KTVGrabMicGetStatusResponse>(data) {
    /**
     * Every field keeps its default value until handleResponseData runs.
     */
    var gameId: String? = null
    var roomStatus: Int = 0
    var gameStatus: Int = 0
    var tag: String? = null
    var roundInfo: GrabMicRoundInfo? = null
    var roundKingInfo: GrabMicRoundKingInfo? = null
    /**
     * VC歌曲信息
     */
    var vocalItem: VCSongInfo? = null
    var vocalItemData: String? = null
    /**
     * 后面轮次VC歌曲信息
     */
    var nextVocalItem: VCSongInfo? = null
    var nextVacalItemData: String? = null
    override fun parseData(data: ByteArray): KTVGrabMicGetStatusResponse {
        return KTVGrabMicGetStatusResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVGrabMicGetStatusResponse) {
        gameId = response.gameId
        roomStatus = response.roomStatus
        gameStatus = response.gameStatus
        tag = response.tag
        roundInfo = GrabMicRoundInfo().parseProto(response.roundInfo)
        // The raw strings are stored before the Gson step, so they are kept even if parsing them
        // fails.
        vocalItemData = response.vocalItemData
        nextVacalItemData = response.nextVacalItemData
        // If the first fromJson throws, the second is skipped and nextVocalItem keeps its earlier
        // value. The exception is only printed.
        try {
            vocalItem = Gson().fromJson(vocalItemData, VCSongInfo::class.java)
            nextVocalItem = Gson().fromJson(nextVacalItemData, VCSongInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This runs after the try block, so a JSON failure does not stop the king info from being
        // set.
        roundKingInfo = GrabMicRoundKingInfo().parseProto(response.kingInfo)
    }

    override fun getBaseResponse(response: KTVGrabMicGetStatusResponse): BaseResponse {
        return response.base
    }
}
