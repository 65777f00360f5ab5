/*
 * Decodes the reply to requesting a song for multi-player duet singing. parseData builds the
 * protobuf message, getBaseResponse returns its base block, and handleResponseData keeps the
 * returned song as a MultiPlayerSongInfo.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerAddResponse
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerSongInfo

/**
 * 多人对唱点歌接口响应
 */
class MultiPlayerAddSongRes(data: ByteArray?) : SMGatewayResponse<KTVMultiPlayerAddResponse>(data) {

    var song: MultiPlayerSongInfo? = null

    override fun getBaseResponse(response: KTVMultiPlayerAddResponse): BaseResponse {
        return response.base
    }

    override fun parseData(data: ByteArray?): KTVMultiPlayerAddResponse {
        return KTVMultiPlayerAddResponse.parseFrom(data)
    }

    override fun handleResponseData(response: KTVMultiPlayerAddResponse?) {
        response?.run {
            // Inside run, the unqualified song resolves against the message before the class. The
            // qualified this@ therefore writes the class field, which stays null when the message
            // has no song.
            song?.let {
                this@MultiPlayerAddSongRes.song = MultiPlayerSongInfo().parseProto(it)
            }
        }
    }
}
