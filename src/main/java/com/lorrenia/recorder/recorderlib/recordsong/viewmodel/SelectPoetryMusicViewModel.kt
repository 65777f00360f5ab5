package com.lorrenia.recorder.recorderlib.recordsong.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrenia.baserecord.component.SelectPoetryMusicComponent
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.feature.sing.bean.SongBean

/**
 * The poetry music picker's songs: the songs recommended for a poem ([PoetryMusicRefreshRepository]), then the next pages
 * by the callback each page gives ([PoetryMusicLoadMoreRepository]). The song being recorded is marked in use.
 */
class SelectPoetryMusicViewModel : BaseViewModel() {
    /** Each loaded page's rows; an empty page ends the list. */
    val songs = MutableLiveData<List<Any>>()
    /** A failed load's code and message. */
    val searchHint = MutableLiveData<Pair<String, String>>()

    private var songId: String = ""
    private var callback: String? = null

    fun loadSongs(songId: String) {
        this.songId = songId
        launch(PoetryMusicRefreshRepository(songId), error = { searchHint.value = it }, success = {
            callback = it.callback
            songs.value = toModels(it.songList)
        })
    }

    fun loadMore() {
        val next = callback
        if (next.isNullOrEmpty()) {
            songs.value = emptyList()
            return
        }
        launch(PoetryMusicLoadMoreRepository(next), error = { searchHint.value = it }, success = {
            callback = it.callback
            songs.value = toModels(it.songList)
        })
    }

    private fun toModels(list: List<SongBean>?): List<Any> = list.orEmpty().map {
        SelectPoetryMusicComponent.PoetryMusicModel(
            it.id ?: "", it.cover_image, it.title,
            if (it.duration > 0) DateFormatter.formatDuration(it.duration.toLong()) else null,
            it, it.id == songId
        )
    }
}
