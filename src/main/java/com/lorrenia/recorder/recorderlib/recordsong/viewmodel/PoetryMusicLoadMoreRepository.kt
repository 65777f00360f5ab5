/*
 * Fetches the next page of songs with a GET request to the path taken from an earlier response's
 * callback; the response holds that page's song list and another callback for the page after it.
 */
package com.lorrenia.recorder.recorderlib.recordsong.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.sing.bean.SongBean
import he.c_2
import http.HttpMethod

class PoetryMusicLoadMoreRepository(
    val callback: String
) : BaseRepository<PoetryMusicLoadMoreRepository.Rsp> {
    override val req = Req(callback = callback)

    override val rspClass: Class<Rsp> = Rsp::class.java

    data class Req(val callback: String) : BaseRequest() {
        // The callback from the previous page is the path of the next request
        override fun api(): String {
            return callback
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
         * Used as the constructor argument of the next PoetryMusicLoadMoreRepository to continue
         * paging.
         */
        @c_2("callback")
        var callback: String? = null
            private set
    }
}
