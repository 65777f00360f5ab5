/*
 * Describes the recommended-song-list request used by heartbeat chorus. Its endpoint is whatever
 * apiPath holds, and its response gives the songs from song_list and the next-page URL from
 * callback.
 */
package com.lorrenia.ktvlib.heartchorus.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.SongBean
import he.a_2
import he.c_2

/**
 * 心动合唱获取推荐歌曲列表
 */
class ObtainRecommendSongListRepository : BaseRepository<ObtainRecommendSongListRepository.Rsp> {
    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        /**
         * The default is empty, so api() returns an empty path until a caller assigns it.
         */
        @a_2(serialize = false, deserialize = false)
        var apiPath: String = ""

        override fun api(): String = apiPath
    }

    class Rsp : BaseResponse() {
        @JvmField
        @c_2("song_list")
        var songs: List<SongBean>? = null

        // 下一页回调地址
        @JvmField
        @c_2("callback")
        var callback: String? = null

    }

}
