/*
 * Fetches the first page of recommended songs for an optional song id with a GET request to a
 * fixed path. The response's callback field is what PoetryMusicLoadMoreRepository takes to load
 * the following pages.
 */
package com.lorrenia.recorder.recorderlib.recordsong.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.sing.bean.SongBean
import he.c_2
import http.HttpMethod

class PoetryMusicRefreshRepository(
    val songId: String?
) : BaseRepository<PoetryMusicRefreshRepository.Rsp> {
    override val req = Req(songId = songId)

    override val rspClass: Class<Rsp> = Rsp::class.java

    data class Req(
        @c_2("song_id")
        val songId: String?
    ) : BaseRequest() {
        override fun api(): String {
            // The brace placeholders in this path are not filled in by this class.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/poetry/recommend-songs"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    class Rsp : BaseResponse() {
        @c_2("song_list")
        var songList: List<SongBean>? = null
            private set

        /**
         * Passed to PoetryMusicLoadMoreRepository to request the next page.
         */
        @c_2("callback")
        var callback: String? = null
            private set
    }
}
