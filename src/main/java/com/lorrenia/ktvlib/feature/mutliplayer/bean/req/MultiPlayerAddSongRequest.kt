/*
 * Builds the add-song socket request from four public fields that the caller fills in first.
 * toProto then turns them, together with the base request and room token, into a
 * KTVMultiPlayerAddRequest, and getMessageType supplies its message type id.
 */
package com.lorrenia.ktvlib.feature.mutliplayer.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerAddRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

/**
 * 点歌
 */
class MultiPlayerAddSongRequest : BaseSocketRequest() {
    @JvmField
    var songId: Long = 0
    @JvmField
    var songName: String? = null
    @JvmField
    var duration: Int = 0
    @JvmField
    var songArtist: String? = null

    override fun getMessageType(): Int {
        return 0x2000312
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // Both nullable strings pass through nonNullString because generated protobuf setters
        // throw on null.
        return KTVMultiPlayerAddRequest
            .newBuilder()
            .setBase(baseRequest)
            .setRoomToken(roomToken)
            .setSongId(songId)
            .setSongName(nonNullString(songName))
            .setDuration(duration)
            .setSongArtist(nonNullString(songArtist))
            .build()
    }
}
