/*
 * Converts a SongBean into a song-add request, copying duration, title, id, artist and cover image
 * into a proto Song and stamping it with the current user's id.
 */
package com.lorrenia.ktvlib.chorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVChorusSongAddRequest
import com.lorrenia.quasato.online.proto.Song
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import user.CurrentUserIdProvider

class ChorusRoomSongAddReq(val songBean: SongBean) :
    BaseSocketRequest() {
    /**
     * Message type id; distinct from every other request class in this package.
     */
    override fun getMessageType(): Int {
        return 33555285
    }

    override fun toProto(
        baseRequest: BaseRequest,
        roomToken: String
    ): GeneratedMessageLite<*, *> {
        // songBean.id must be non-null here or the !! throws, and duration is widened to Long; the
        // user id is read from CurrentUserIdProvider when toProto runs, not when the request is
        // constructed.
        return KTVChorusSongAddRequest.newBuilder()
            .setBaseRequest(baseRequest)
            .setRoomToken(roomToken)
            .setSong(
                Song.newBuilder()
                    .setDuration(songBean.duration.toLong())
                    .setTitle(songBean.title)
                    .setId(songBean.id!!.toLong())
                    .setUserId(CurrentUserIdProvider.getUserId())
                    .setArtist(songBean.artist)
                    .setCoverImage(songBean.cover_image)
                    .build()
            )
            .build()
    }
}
