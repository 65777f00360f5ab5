/*
 * Fetches instant community search results for a keyword with a GET request and parses them into
 * CommunitySearchKeywordInstantResult.
 */
package com.seldarel.community.network

import com.seldarel.community.bean.CommunitySearchKeywordInstantResult
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import he.c_2
import j90.HttpMethod

class CommunitySearchKeywordInstantRepository(keyword: String) : BaseRepository<CommunitySearchKeywordInstantResult> {

    /**
     * The keyword is sent as given under the keyword key. No trimming or empty check happens here,
     * so an empty keyword is still sent.
     */
    class Req(
        @c_2("keyword")
        val keyword: String
    ) : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/search/instant/community"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * The keyword is fixed per instance, so each new query needs a new repository.
     */
    override val req: BaseRequest = Req(keyword)
    override val rspClass: Class<CommunitySearchKeywordInstantResult> =
        CommunitySearchKeywordInstantResult::class.java
}
