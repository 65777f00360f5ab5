/*
 * Describes a GET request for one detail record identified by smId, together with the response
 * type that the record is read into. BaseRepository gets both through the req and rspClass
 * overrides.
 */
package com.lorrenia.quasato.exposure

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import json.ConfigKey
import net.HttpMethod

class ExposureBouncedRepository(
    val smId: String
) : BaseRepository<ExposureBouncedRepository.Rsp> {

    override val rspClass: Class<Rsp> = Rsp::class.java

    override val req: Req = Req(smId)

    class Req(
        val smId: String
    ) : BaseRequest() {
        override fun api(): String {
            // smId is placed directly into the query string, and the brace placeholders are left
            // as literal text here.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/detail?sm_id=$smId"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }

    }

    class Rsp : BaseResponse() {
        /**
         * Filled from the "sm" key of the response; the private setter leaves assignment to code
         * inside the class.
         */
        @ConfigKey("sm")
        var tweetBean: TweetBean? = null
            private set
    }

}
