/*
 * Holds the mutable playback state of one indexed card; duration starts at -1 and playTime at 0
 * until playback sets them.
 */
package com.lorrenia.quasato.trend.bean

import com.lorrenia.quasato.shared.models.bean.LyricInfo

/**
 * 卡片播放信息
 *
 */
data class TrendTweetCardPlayInfo(
    var index: Int,
    /**
     * 总时长
     */
    var duration: Long = -1,
    /**
     * 播放时长
     */
    var playTime: Long = 0,
    /**
     * 是否播放中
     */
    var isPlaying: Boolean = false,

    /**
     * 是否在加载中
     */
    var isLoading: Boolean = false,

    /**
     * 歌词信息
     */
    var lyricInfo: LyricInfo? = null
) {
    /**
     * Declared in the class body, so it takes no part in the data class's equals, hashCode, copy
     * or toString.
     */
    var isReleaseTexture: Boolean = false
}
