package com.lorrenia.quasato.playlist.model

import he.c_2

/**
 * Des: 歌单操作请求体
 */
class PlayListOpBody(
    @c_2("playlist_id")
    val playListId :Long?,
    @c_2("op_type")
    var opType: Int?
)
