/*
 * Submits a manager application for a community, with a reason, as a POST request. The reply type
 * carries an optional notice dialog bean.
 */
package com.seldarel.community.network

import com.seldarel.community.bean.NoticeBean
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import j90.HttpMethod

class CommunityApplyManagerRepository(
    communityId: Long,
    reason: String
) : BaseRepository<CommunityApplyManagerRepository.Rsp> {

    class Req(
        @c_2("community_id")
        val communityId: Long,
        @c_2("reason")
        val reason: String
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/community/apply-manager"
        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /**
     * notice is nullable, so a reply that carries no dialog can still be represented.
     */
    class Rsp(
        @c_2("notice_dialog")
        val notice: NoticeBean?
    ) : BaseResponse()

    /**
     * Both values are fixed at construction, so another application needs a new repository.
     */
    override val req: BaseRequest = Req(communityId, reason)
    override val rspClass: Class<Rsp> = Rsp::class.java
}
