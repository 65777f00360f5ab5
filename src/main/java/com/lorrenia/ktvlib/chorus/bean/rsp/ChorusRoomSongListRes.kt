/*
 * Decodes a chorus song-list reply and keeps its songs as Song beans in songList. It supplies the
 * SMGatewayResponse base with three hooks: parseData decodes the bytes with protobuf,
 * getBaseResponse exposes the common base block, and handleResponseData maps each proto song
 * through Song.parsFromProto.
 */
package com.lorrenia.ktvlib.chorus.bean.rsp

import com.google.protobuf.InvalidProtocolBufferException
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVChorusSongListResponse
import com.lorrenia.quasato.online.smgateway.bean.Song
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse

class ChorusRoomSongListRes @Throws(InvalidProtocolBufferException::class) constructor(data: ByteArray) :
    SMGatewayResponse<KTVChorusSongListResponse>(data) {

    /**
     * Null until handleResponseData has filled it.
     */
    var songList: List<Song>? = null

    override fun getBaseResponse(response: KTVChorusSongListResponse): BaseResponse {
        return response.base
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun handleResponseData(response: KTVChorusSongListResponse) {
        songList = response.songList?.map { Song.parsFromProto(it) }
    }

    @Throws(InvalidProtocolBufferException::class)
    override fun parseData(data: ByteArray): KTVChorusSongListResponse {
        return KTVChorusSongListResponse.parseFrom(data)
    }
}
