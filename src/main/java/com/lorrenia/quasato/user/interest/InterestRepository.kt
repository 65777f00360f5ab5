/*
 * Describes the GET request that lists user interest tags and the response it maps to: tag groups,
 * a skip flag and a minimum selection count. Response fields are bound by their ConfigKey names.
 */
package com.lorrenia.quasato.user.interest

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

class InterestRepository : BaseRepository<InterestRepository.Rsp> {

    override val req = Req()
    override val rspClass = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode() = HttpMethod.GET
        /**
         * The braced segments are path placeholders and are not filled in by this class.
         */
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/user-tag/list"
    }

    class Rsp : BaseResponse() {
        @ConfigKey("items")
        var userTags: List<TagGroup>? = null

        @ConfigKey("is_can_skip")
        var isCanSkip = false

        @ConfigKey("min_limit")
        var minLimit = 0
    }

    class TagGroup {
        @ConfigKey("title")
        var title: String? = null

        @ConfigKey("icon")
        var icon: String? = null

        @ConfigKey("tags")
        var tags: List<String>? = null
    }

    class TagModel(
        var tagName: String?,
        val parentName: String?
    ) {
        /**
         * Selection is view state only. It is marked transient so serializers that honour the
         * modifier skip it, and a new TagModel starts unselected.
         */
        @Transient
        var isSelected = false
    }
}
