package com.lorrenia.quasato.playlist.model

import he.c_2

/**
 * Des: 删除单曲请求体
 */
class PlayListDeleteRecordingOpBody(
    @c_2("playlist_id")
    val playListId: Long?,
    @c_2("sm_ids")
    var smIds: List<String>,
    @c_2("is_collect_playlist")
    val isCollectPlaylist: Boolean = false
)
