/*
 * Holds a background-music recommendation: a container type string and a nullable list of
 * recommended songs.
 */
package com.quasato.lorrenia.capturelib.previewandedit.model

import com.lorrenia.quasato.general.bean.SongBean
import he.c_2

class CaptureBgmRecommendSongModel {

    @c_2("container_type")
    var containerType: String? = null

    /**
     * 推荐背景音乐列表
     */
    @c_2("song_list")
    var songList: List<SongBean>? = null

}
