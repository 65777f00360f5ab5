/*
 * Holds one song library's display fields, with the user count kept as a string; Keep stops code
 * shrinking from removing or renaming it.
 */
package com.lorrenia.quasato.ktv.bean

import androidx.annotation.Keep
import he.c_2

@Keep
class GrabMicLibraryBean {
    // 歌曲库名称
    @c_2("song_library_name")
    var name: String? = null

    // 歌曲库描述
    @c_2("song_library_desc")
    var desc: String? = null

    // 歌曲库标签
    @c_2("song_library_tag")
    var tag: String? = null

    // 歌曲库背景图
    @c_2("bg_url")
    var bgUrl: String? = null

    //送歌熟人数
    @c_2("user_count")
    var peopleCount: String? = null
}
