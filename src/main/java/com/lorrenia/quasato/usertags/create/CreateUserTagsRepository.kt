/*
 * Defines a POST request that asks the server to create a custom user tag from a keyword, sent
 * under the field "word". The response says whether the resulting tag is official and carries the
 * tag to use, which may be null.
 */
package com.lorrenia.quasato.usertags.create

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class CreateUserTagsRepository(keyword: String) : BaseRepository<CreateUserTagsRepository.Rsp> {
    override val req: Req = Req(keyword)
    override val rspClass = Rsp::class.java

    class Req(keyword: String) : BaseRequest() {
        override fun requestMode() = HttpMethod.POST

        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/user-tag/create-custom"

        @ConfigKey("word")
        var keyword = keyword
    }

    class Rsp : BaseResponse() {
        @ConfigKey("is_official")
        var isOfficial = false

        @ConfigKey("use_tag")
        var useTag: String? = null
    }
}
