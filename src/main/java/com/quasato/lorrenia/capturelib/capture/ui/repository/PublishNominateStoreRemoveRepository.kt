/*
 * Describes a DELETE to the sc/del endpoint with one song ID, and a response type that adds no
 * fields.
 */
package com.quasato.lorrenia.capturelib.capture.ui.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

/**
 * 推荐列表移除歌曲
 */
class PublishNominateStoreRemoveRepository : BaseRepository<PublishNominateStoreRemoveRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.DELETE
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sc/del"
        }

        /**
         * Unlike the add request, which sends a list under the same key, this sends a single Long
         * that defaults to 0.
         */
        @ConfigKey("song_id")
        @JvmField
        var songId : Long = 0
    }

    class Rsp : BaseResponse() {

    }
}
