/*
 * Notice that nobody picked a song in the event: candidate songs, a pick_song_timer countdown and
 * title texts; only songList has a default, so the other three must be passed.
 */
package com.lorrenia.livelib.bean

import he.c_2

/**
 * 活动没人选歌 通知
 */
data class LiveSummerBelvoVelNotify(
    /**
     * 列表
     */
    @c_2("song_list")
    var songList: List<SummerSongInfo>? = null,

    /**
     * 没人选歌时间
     */
    @c_2("pick_song_timer")
    var countDownTimer: Int,

    /**
     * 标题
     */
    @c_2("title")
    var title: String?,

    /**
     * 子标题
     */
    @c_2("sub_title")
    var subTitle: String?
) {

    /**
     * Song entry with nullable id and name.
     */
    data class SummerSongInfo(
        @c_2("id")
        val id: String?,
        @c_2("name")
        val name: String?,
    )
}
