/*
 * Describes a request whose API path is set by the caller, and a response carrying a callback URL
 * and a song_list of SongBean entries.
 */
package com.lorrenia.ktvlib.chorus.viewmodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.sing.bean.SongBean

/**
 * 加载推荐歌曲列表
 */
class ObtainRecommendSongListRepository : BaseRepository<ObtainRecommendSongListRepository.Rsp> {

    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        /**
         * Marked so that Gson, when it honors Expose, neither writes nor reads the path as a body
         * field.
         */
        @Expose(serialize = false, deserialize = false)
        var apiPath = ""

        /**
         * Returns apiPath as set, which is an empty string until a caller assigns it.
         */
        override fun api(): String {
            return apiPath
        }
    }

    class Rsp : BaseResponse() {
        @JvmField
        @SerializedName("callback")
        var callback: String? = null

        @JvmField
        @SerializedName("song_list")
        var songs: List<SongBean>? = null
    }
}
