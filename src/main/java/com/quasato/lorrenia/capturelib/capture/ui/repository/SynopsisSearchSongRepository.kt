/*
 * Describes a paged GET song search for publishing that sends a keyword and a page number, and a
 * response holding the matching songs.
 */
package com.quasato.lorrenia.capturelib.capture.ui.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.SongBean
import net.HttpMethod

class SynopsisSearchSongRepository : BaseRepository<SynopsisSearchSongRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/search/for-publish"
        }

        @ConfigKey("keyword")
        @JvmField
        var keyword: String? = null

        /**
         * Paging starts at 1, so the first request needs no change here.
         */
        @ConfigKey("page")
        @JvmField
        var page = 1
    }

    class Rsp : BaseResponse() {
        @ConfigKey("songs")
        @JvmField
        var songList: List<SongBean>? = null
        @JvmField
        var isShowVideo: Boolean? = false
    }
}
