/*
 * Defines a GET request for tag suggestions that match a keyword, sent under "keyword". The
 * response holds a nullable list of SuggestedTag entries read from "tags". Each entry has a
 * nullable tag name and a nullable r_info string, and both default to null when constructed
 * without arguments.
 */
package com.lorrenia.quasato.usertags.create

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class SearchUserTagsRepository(keyword: String) : BaseRepository<SearchUserTagsRepository.Rsp> {
    override val req: Req = Req(keyword)
    override val rspClass = Rsp::class.java

    class Req(keyword: String) : BaseRequest() {
        override fun requestMode() = HttpMethod.GET

        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/user-tag/suggest"

        @ConfigKey("keyword")
        var keyword = keyword
    }

    class Rsp : BaseResponse() {
        @ConfigKey("tags")
        var data: ArrayList<SuggestedTag>? = null
    }

    class SuggestedTag(
        @ConfigKey("tag")
        var tagName: String? = null,
        @ConfigKey("r_info")
        var rInfo: String? = null,
    )
}
