/*
 * Builds a chorus invite from a song the caller sets. toProto copies the song's duration, title,
 * id, artist and cover into a Song message and stamps it with the current user id. It then adds
 * the song source as the category. songBean must be set before the request is sent.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import user.CurrentUserIdProvider
import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusInviteChorusRequest
import com.lorrenia.quasato.online.proto.Song
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest

class HeartbeatChorusInviteChorusReq : BaseSocketRequest() {

    override fun getMessageType(): Int =
            33555320

    var songBean: SongBean? = null

    var songSource: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        // Throws IllegalArgumentException when no song was set; a song whose id is null fails at
        // the !! below with a NullPointerException instead.
        val songBean = songBean ?: throw IllegalArgumentException("songBean can't be null")
        return HeartbeatChorusInviteChorusRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSongInfo(Song.newBuilder()
                .setDuration(songBean.duration.toLong())
                .setTitle(songBean.title)
                .setSongId(songBean.id!!.toLong())
                .setUserId(CurrentUserIdProvider.getCurrentUserId())
                .setArtist(songBean.artist)
                .setCoverImage(songBean.cover_image)
                .build())
            .setCategory(nonNullString(songSource))
            .build()
    }

}
