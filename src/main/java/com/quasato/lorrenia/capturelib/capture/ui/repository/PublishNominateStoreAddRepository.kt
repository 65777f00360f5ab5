/*
 * Describes a POST to the sc/add endpoint that sends a list of song IDs under song_id, with a
 * response type that adds no fields.
 */
package com.quasato.lorrenia.capturelib.capture.ui.repository

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class PublishNominateStoreAddRepository : BaseRepository<PublishNominateStoreAddRepository.Rsp> {

    override val req: Req = Req()

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        /**
         * The list defaults to null.
         */
        @ConfigKey("song_id")
        @JvmField
        var songId: List<String>? = null

        override fun api(): String {
            // The {flavor}, {language} and {density} placeholders stay literal in this string.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sc/add"
        }
    }

    class Rsp : BaseResponse() {

    }
}
