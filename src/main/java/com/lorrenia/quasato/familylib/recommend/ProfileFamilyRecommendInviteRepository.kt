/*
 * Describes the family invite request: a POST with the target user id, the invite text and a
 * numeric source, and a response whose only field is an optional error. The repository builds the
 * request from its two constructor arguments, so the source always keeps its default of 7 here. A
 * response counts as successful when it has no error or an error code of 0.
 */
package com.lorrenia.quasato.familylib.recommend

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import he.c_2
import http.HttpMethod

class ProfileFamilyRecommendInviteRepository(userId: String, text: String) :
    BaseRepository<ProfileFamilyRecommendInviteRepository.Rsp> {

    /**
     * Only the user id and text are passed, so source stays 7.
     */
    override val req: BaseRequest = Req(userId,text)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Rsp: BaseResponse() {
        @c_2("err")
        @JvmField
        var error :ErrorMessageBean.ErrorBean? = null

        /**
         * A missing error, or an error without a code, counts as code 0 and therefore success.
         */
        fun isSuccess(): Boolean{
            return  (error?.code?:0) == 0
        }
    }

    class Req(
        @c_2("user_id")
        val userId: String ="",
        @c_2("text")
        val text: String="",
        @c_2("source")
        val source: Int = 7) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/family/invite"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }
}
