/*
 * Decodes the gateway reply to a get-list request and copies its player state and song list into
 * MultiPlayerInfo and MultiPlayerSongInfo objects held in two public fields.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerGetListResponse
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerInfo
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class KTVMultiPlayerGetListRes(data: ByteArray?) :
    SMGatewayResponse<KTVMultiPlayerGetListResponse>(data) {
    /**
     * Exposed to Java as a plain field with no getter, and left null when the response is null.
     */
    @JvmField
    var playerInfo: MultiPlayerInfo? = null
    @JvmField
    var songList: MutableList<MultiPlayerSongInfo>? = null

    override fun getBaseResponse(response: KTVMultiPlayerGetListResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVMultiPlayerGetListResponse?) {
        response?.apply {
            playInfo?.apply { playerInfo = MultiPlayerInfo().parseProto(this) }
            // The label lets the inner block reach the proto list, because inside the inner apply
            // this is the new mutable list. Songs are added in message order, and an empty list
            // yields an empty songList.
            songListList?.apply songs@{
                songList = mutableListOf<MultiPlayerSongInfo>().apply {
                    this@songs.forEach {
                        add(MultiPlayerSongInfo().parseProto(it))
                    }
                }
            }
        }
    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerGetListResponse {
        return KTVMultiPlayerGetListResponse.parseFrom(data)
    }

}
