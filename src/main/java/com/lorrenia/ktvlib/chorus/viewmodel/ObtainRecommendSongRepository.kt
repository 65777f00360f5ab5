/*
 * Describes a request with source and song_id fields sent to a fixed library index path, and a
 * response holding the tab_list.
 */
package com.lorrenia.ktvlib.chorus.viewmodel

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

class ObtainRecommendSongRepository : BaseRepository<ObtainRecommendSongRepository.Rsp> {

    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {

        @JvmField
        @SerializedName("source")
        var source: String = ""

        @JvmField
        @SerializedName("song_id")
        var songId = ""

        override fun api(): String {
            // The braced segments are placeholders and are returned here as literal text.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/library/index/v2"
        }
    }

    class Rsp : BaseResponse() {

        @SerializedName("tab_list")
        var tab: List<RecommendTab>? = null
            /**
             * The private setter keeps callers from replacing the list; Gson fills the field
             * through reflection when it parses tab_list.
             */
            private set

    }
}
