/*
 * Describes the GET request that loads the tag editing data and the response model it is parsed
 * into. The response holds the user's selected tag names plus the official categories. Each
 * Category2 carries a title, an icon and its ItemTagModel entries, and each entry has its own
 * selected flag.
 */
package com.lorrenia.quasato.usertags.edit

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class EditUserTagsRepository : BaseRepository<EditUserTagsRepository.Rsp> {
    override val req: Req = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {

        override fun requestMode(): HttpMethod = HttpMethod.GET

        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/user-tag/data"
    }

    class Rsp : BaseResponse() {
        /**
         * Both lists are nullable, so a response missing either key leaves that field null rather
         * than empty.
         */
        @ConfigKey("select_tags")
        var selectTags: List<String>? = null

        @ConfigKey("official_tags")
        var officialTags: List<Category2>? = null
    }

    class Category2(
        @ConfigKey("title")
        var title: String = "",
        @ConfigKey("icon")
        var icon: String = "",
        @ConfigKey("tags")
        var itemTags: List<ItemTagModel>? = null
    )

    class ItemTagModel(
        @ConfigKey("tag")
        var tagName: String = "",
        @ConfigKey("is_select")
        var isSelect: Boolean = false
    )

}
