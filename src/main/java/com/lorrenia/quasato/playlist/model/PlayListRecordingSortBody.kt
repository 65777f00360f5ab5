package com.lorrenia.quasato.playlist.model

import he.c_2

/**
 * Des: 歌单单曲排序请求体
 */
class PlayListRecordingSortBody (
    @c_2("playlist_id")
    val playListId :Long?,
    @c_2("sm_ids")
    var smIds: List<String>,
    @c_2("last_sm_id")
    var lastMsId: String?
)
