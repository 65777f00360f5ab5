/*
 * Loads one tweet's detail with a GET request. Req builds the query from whichever id is set, and
 * Rsp holds the values under the response keys "sm", "container_id" and "container_type".
 */
package com.lorrenia.quasato.newdetail.combined

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import net.HttpMethod

class CombinedDetailRepository(val tweetId: String? = null, val recordId: String? = null) : BaseRepository<CombinedDetailRepository.Rsp> {
    override val req = Req()

    /**
     * Each field has a private setter, so callers can only read it; its value comes from the key
     * named in its ConfigKey.
     */
    class Rsp : BaseResponse() {
        @ConfigKey("sm")
        var tweetBean: TweetBean? = null
            private set
        @ConfigKey("container_id")
        var containerId: String? = null
            private set
        @ConfigKey("container_type")
        var containerType: String? = null
            private set
    }

    inner class Req : BaseRequest() {
        override fun api(): String {
            // The tweet id takes precedence. If both ids are null or empty the query is empty, and
            // the path ends with a bare "?".
            val query = when {
                !tweetId.isNullOrEmpty() -> "sm_id=$tweetId"
                !recordId.isNullOrEmpty() -> "record_id=$recordId"
                else -> ""
            }
            // The braced segments are returned literally, as part of the path string.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/detail?$query"
        }

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    override val rspClass: Class<Rsp> get() = Rsp::class.java

}
