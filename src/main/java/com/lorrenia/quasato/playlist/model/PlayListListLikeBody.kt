package com.lorrenia.quasato.playlist.model

import he.c_2

/**
 * Des: 歌单点赞请求体
 */
class PlayListListLikeBody(
    @c_2("playlist_id")
    val playListId :Long?,
    @c_2("is_like")
    var isLike: Boolean
)
