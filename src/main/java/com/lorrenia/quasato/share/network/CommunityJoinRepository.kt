/*
 * Sends a POST request to join a community, optionally tied to an activity. The base repository
 * receives the request object and the response class through the two overridden properties, and
 * the reply is parsed into Rsp with its error bean and join rank number.
 */
package com.lorrenia.quasato.share.network

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import http.HttpMethod

class CommunityJoinRepository(
        communityId: Long,
        activityId: Long? = null
) : BaseRepository<CommunityJoinRepository.Rsp> {

    override val req: BaseRequest = Req(communityId, activityId)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(
            @c_2("community_id")
            val communityId: Long,
            @c_2("activity_id")
            val activityId: Long?
        ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/community/join"

        override fun requestMode() = HttpMethod.POST
    }

    class Rsp : BaseResponse() {
        @JvmField
        @c_2("err")
        var error: ErrorMessageBean.ErrorBean? = null

        @c_2("join_rank_no")
        var joinRankNo: Long? = null

        /**
         * A missing error bean and a null error code both count as 0, so only a present, non-zero
         * code means failure.
         */
        fun isSuccess() = (error?.code ?: 0) == 0
    }
}
