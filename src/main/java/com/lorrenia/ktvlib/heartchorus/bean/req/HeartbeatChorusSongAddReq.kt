package com.lorrenia.ktvlib.heartchorus.bean.req

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.HeartbeatChorusSongAddRequest
import com.lorrenia.quasato.online.proto.Song
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import account.CurrentUserIdProvider

/**
 * Wraps one song to add. The owner id comes from the current user, not from songBean.
 */
class HeartbeatChorusSongAddReq(val songBean: SongBean): BaseSocketRequest() {
    override val messageType: Int
        get() = 33555312

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        return HeartbeatChorusSongAddRequest.newBuilder()
            .setBase(baseRequest)
            .setKtvToken(roomToken)
            .setSongInfo(
                Song.newBuilder().setDuration(songBean.duration.toLong())
                    .setTitle(songBean.title).setId(songBean.id.toLong())
                    .setUserId(CurrentUserIdProvider.currentUserId())
                    .setArtist(songBean.artist)
                    .setCoverImage(songBean.cover_image)
                    .build()
            )
            .build()
    }

}
