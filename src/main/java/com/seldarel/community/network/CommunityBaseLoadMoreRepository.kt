/*
 * Base for paged list repositories that GET a caller-supplied URL. Subclasses only supply the
 * response class.
 */
package com.seldarel.community.network

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import i90.RequestUrl
import j90.HttpMethod

// 最基础的加载更多
abstract class CommunityBaseLoadMoreRepository<T : BaseResponse>(url: String) : BaseRepository<T> {

    /**
     * api() returns the caller's URL as it is, rather than a fixed path.
     */
    class Req(
        @RequestUrl
        val requestUrl: String
    ) : BaseRequest() {
        override fun api(): String = requestUrl
        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    /**
     * url stays readable as a public property alongside the request built from it.
     */
    val url = url
    override val req: BaseRequest = Req(url)
}
