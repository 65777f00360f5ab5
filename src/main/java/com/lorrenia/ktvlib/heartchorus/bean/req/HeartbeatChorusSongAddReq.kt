/*
 * Builds the socket request that adds a song to the heartbeat chorus. toProto copies fields of the
 * given SongBean into a nested Song message and stamps it with the current user's id.
 */
package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusSongAddRequest
import com.lorrenia.quasato.online.proto.Song
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import user.CurrentUserIdProvider

class HeartbeatChorusSongAddReq(val songBean: SongBean): BaseSocketRequest() {
    override fun getMessageType(): Int =
            33555312

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusSongAddRequest.newBuilder()
            .setBase9(baseRequest)
            .setKtvToken7(roomToken)
            .setSongInfo3(
                Song.newBuilder().setDuration(songBean.duration.toLong())
                    .setTitle(songBean.title).setId(songBean.id!!.toLong())
                    .setUserId(CurrentUserIdProvider.getCurrentUserId())
                    .setArtist(songBean.artist)
                    .setCoverImage(songBean.cover_image)
                    .build()
            )
            .build()
    }

}
