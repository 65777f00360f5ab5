package com.lorrenia.quasato.playlist.model

import he.c_2

/**
 * Des: 编辑歌单名称、简介 请求体
 */
class PlayListEditBody(
    @c_2("playlist_id")
    val playListId: Long?,
    @c_2("name")
    var name: String?,
    @c_2("desc")
    var desc: String?,
    @c_2("cover")
    val cover : String?
)
