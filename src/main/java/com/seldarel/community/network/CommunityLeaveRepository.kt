/*
 * Leaves a community with a POST request. The reply counts as success when its err entry is absent
 * or has code 0.
 */
package com.seldarel.community.network

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import j90.HttpMethod

class CommunityLeaveRepository(
    communityId: Long
) : BaseRepository<CommunityLeaveRepository.Rsp> {

    class Rsp : BaseResponse() {
        /**
         * Unlike the join reply, only the err key is read here.
         */
        @c_2("err")
        @JvmField
        var error: ErrorMessageBean.ErrorBean? = null
        fun isSuccess(): Boolean {
            return (error?.code ?: 0) == 0
        }
    }

    class Req(
        @c_2("community_id")
        val communityId: Long
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/community/leave"
        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /**
     * communityId is captured once, when the repository is created.
     */
    override val req: BaseRequest = Req(communityId)
    override val rspClass: Class<Rsp> = Rsp::class.java
}
