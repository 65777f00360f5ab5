package com.lorrenia.quasato.popup

import com.lorrenia.quasato.feature.sing.bean.SongBean

/**
 * The songs the sing page's popups offer: the first three songs of the last sing list shown that
 * had three or more (a shorter list leaves them as they were), as the time-out popup takes them.
 */
object SingPopupManager {

    private val songList = mutableListOf<SongBean>()

    @JvmStatic
    fun checkSongList(list: List<Any>) {
        val songs = list.filterIsInstance<SongBean>()
        if (songs.size >= 3) {
            songList.clear()
            songList.addAll(songs.take(3))
        }
    }
}
