package com.lorrenia.quasato.online.smgateway.bean

import com.lorrenia.quasato.online.proto.MultiPlayerSong
import userinfo.UserInfoCache

/** One song of a room's shared player list: who added it, the song, and where it stands (status). */
class MultiPlayerSongInfo {
    var playId: Int = 0
    var songId: Long = 0L
    var songName: String? = null
    var songArtist: String? = null
    var songIcon: String? = null
    var duration: Int = 0
    var uid: Long = 0L
    var nickName: String? = null
    var status: Int = 0

    /** The user who added the song: as the user cache knows them, else just their uid and nickname. */
    val owner: UserInfo?
        get() = if (uid == 0L) null else UserInfoCache.instance().getUserInfo(uid, nickName) ?: UserInfo(uid, nickName)

    fun parseProto(pb: MultiPlayerSong): MultiPlayerSongInfo {
        playId = pb.playId
        songId = pb.songId
        songName = pb.songName
        songArtist = pb.songArtist
        songIcon = pb.songIcon
        duration = pb.duration
        uid = pb.uid
        nickName = pb.nickName
        status = pb.status
        return this
    }
}
