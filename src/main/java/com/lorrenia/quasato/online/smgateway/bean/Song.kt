package com.lorrenia.quasato.online.smgateway.bean

/**
 * A song in a chorus room's queue: the queue entry's sing id, the song, who added it and its
 * state (2 while it is being sung).
 */
class Song {
    var singId: Long = 0
    var songId: Long = 0
    var songName: String? = null
    var singerName: String? = null
    var coverImage: String? = null
    var duration: Long = 0
    var addUid: Long = 0
    var status: Int = 0
    var userInfo: UserInfo? = null

    /** The user who added the song. */
    class UserInfo(val uid: Long, val nickName: String?, val userAvatar: String?)

    companion object {
        @JvmStatic
        fun parsFromProto(pb: com.lorrenia.quasato.online.proto.Song): Song = Song().also {
            it.singId = pb.id
            it.songId = pb.songId
            it.songName = pb.title
            it.singerName = pb.artist
            it.coverImage = pb.coverImage
            it.duration = pb.duration
            it.addUid = pb.userId
            it.status = pb.status
            if (pb.hasUser()) it.userInfo = UserInfo(pb.user.uid, pb.user.nickName, pb.user.profileImage)
        }
    }
}
