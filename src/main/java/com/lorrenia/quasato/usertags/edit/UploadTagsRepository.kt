/*
 * Sends the chosen tag names as a POST whose body field is tags, and parses a response whose rst
 * flag reports the outcome.
 */
package com.lorrenia.quasato.usertags.edit

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class UploadTagsRepository(tags: ArrayList<String>) : BaseRepository<UploadTagsRepository.Rsp> {
    override val req: Req = Req(tags)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@ConfigKey("tags") var tags: ArrayList<String>) : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.POST
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/user-tag/save"
    }

    class Rsp : BaseResponse() {
        /**
         * Defaults to false, so a response without rst reads as not saved.
         */
        @ConfigKey("rst")
        var rst: Boolean = false
    }
}
