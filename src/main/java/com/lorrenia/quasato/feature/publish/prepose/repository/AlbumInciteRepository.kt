/*
 * Describes the GET request for the album tab's incitement and the shape of its reply. The reply
 * holds a text, left and total counts, and a list of items, each with an icon, a title and a
 * description.
 */
package com.lorrenia.quasato.feature.publish.prepose.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.ConfigKey
import net.HttpMethod

/** The album tab's incitement to post: its text, how many posts are left of the total, and up to two rewards. */
class AlbumInciteRepository : BaseRepository<AlbumInciteRepository.Rsp> {
    override val req: BaseRequest = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req : BaseRequest() {
        override fun requestMode(): HttpMethod = HttpMethod.GET
        /**
         * The request carries no parameters of its own; the path alone identifies it.
         */
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/album/incite"
    }

    class Item(
        @ConfigKey("icon") val icon: String? = null,
        @ConfigKey("title") val title: String? = null,
        @ConfigKey("desc") val desc: String? = null
    )

    /**
     * Every field has a default, so a reply missing a key leaves that field empty, zero or null.
     */
    class Rsp(
        @ConfigKey("text") val text: String? = null,
        @ConfigKey("left") val left: Int = 0,
        @ConfigKey("total") val total: Int = 0,
        @ConfigKey("items") val items: List<Item>? = null
    ) : BaseResponse()
}
