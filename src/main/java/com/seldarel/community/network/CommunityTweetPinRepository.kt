/*
 * Sends a POST to the community sm-top endpoint for one tweet in one community. The result is
 * judged from an err entry, as in the leave request.
 */
package com.seldarel.community.network

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import j90.HttpMethod

class CommunityTweetPinRepository(
    communityId: Long?,
    tweetId: Long?,
    isPin: Boolean
) : BaseRepository<CommunityTweetPinRepository.Rsp> {

    /**
     * isSuccess treats a missing err entry, or an err with code 0, as success.
     */
    class Rsp : BaseResponse() {
        @c_2("err")
        @JvmField
        var error: ErrorMessageBean.ErrorBean? = null
        fun isSuccess(): Boolean {
            return (error?.code ?: 0) == 0
        }
    }

    /**
     * Both ids are nullable and are passed on unchanged, so null values can reach the request
     * object.
     */
    class Req(
        @c_2("community_id")
        val communityId: Long?,
        @c_2("sm_id")
        val smId: Long?,
        @c_2("is_cancel")
        val isPin: Boolean
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/community/sm-top"
        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /**
     * The tweetId argument is sent as sm_id, and isPin is sent under the is_cancel key.
     */
    override val req: BaseRequest = Req(communityId, tweetId, isPin)
    override val rspClass: Class<Rsp> = Rsp::class.java
}
