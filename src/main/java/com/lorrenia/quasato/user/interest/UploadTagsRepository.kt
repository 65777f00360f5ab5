/*
 * Builds the POST that saves the selected interest tag names under the tags key and reads the
 * boolean rst from the reply.
 */
package com.lorrenia.quasato.user.interest

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

class UploadTagsRepository(tags: ArrayList<String>) : BaseRepository<UploadTagsRepository.Rsp> {

    override val req = Req(tags)
    override val rspClass = Rsp::class.java

    class Req(tags: ArrayList<String>) : BaseRequest() {
        override fun requestMode() = HttpMethod.POST
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/user-tag/save"

        @ConfigKey("tags")
        var tags = tags
    }

    class Rsp : BaseResponse() {
        /**
         * rst starts as false and keeps that value unless the parsed reply sets it.
         */
        @ConfigKey("rst")
        var rst = false
    }
}
