package com.lorrenia.quasato.online.smgateway.bean.magicstage.response

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMagicStageSongListResponse
import com.lorrenia.quasato.online.smgateway.bean.Song
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

/** The magic stage's song list, the song sung now first. No file of the first commit holds it. */
class MagicStageSongListRes(data: ByteArray) : SMGatewayResponse<KTVMagicStageSongListResponse>(data) {
    var songList: List<Song>? = null

    override fun getBaseResponse(response: KTVMagicStageSongListResponse): BaseResponse = response.base

    override fun handleResponseData(response: KTVMagicStageSongListResponse) {
        songList = response.songList.map { Song.parsFromProto(it) }
    }

    override fun parseData(data: ByteArray): KTVMagicStageSongListResponse = KTVMagicStageSongListResponse.parseFrom(data)
}
