/*
 * Decodes the gateway reply to an add-song request and, when the message carries a song, converts
 * it into a MultiPlayerSongInfo held in the song field.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerAddResponse
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class MultiPlayerAddSongRes(data: ByteArray?) :
    SMGatewayResponse<KTVMultiPlayerAddResponse>(data) {
    var song: MultiPlayerSongInfo? = null
    override fun getBaseResponse(response: KTVMultiPlayerAddResponse): BaseResponse {
        return response.base
    }

    override fun handleResponseData(response: KTVMultiPlayerAddResponse?) {
        response?.also {
            // The qualifier makes the assignment target this class's property rather than the
            // proto receiver. With a null response or song, the field stays null.
            it.song?.apply {
                this@MultiPlayerAddSongRes.song = MultiPlayerSongInfo().parseProto(this)
            }
        }
    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerAddResponse = KTVMultiPlayerAddResponse.parseFrom(data)
}
