/*
 * Describes the creator-plan info request, a GET carrying source and media type. The response is
 * parsed into Rsp, which holds flags for the plan button and plan membership plus a page URL.
 */
package com.lorrenia.recorder.recorderlib.preview.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

class PublishCreatorActivityRepository(source: String, mediaType: String) : BaseRepository<PublishCreatorActivityRepository.Rsp>{

    /**
     * The request is built once at construction, so every call through this instance reuses the
     * same Req.
     */
    override val req: BaseRequest = Req(source, mediaType)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(
        @c_2("source")
        val source: String,
        @c_2("media_type")
        val mediaType: String,
    ) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/creator-plan/info"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    class Rsp : BaseResponse() {

        @c_2("display_creator_plan_button")
        var displayCreatorPlanButton: Boolean = false
            /**
             * The setter is private, so code outside Rsp cannot change the flag; it starts as
             * false.
             */
            private set

        @c_2("is_creator_plan_user")
        var isCreatorPlanUser: Boolean = false
            private set

        @c_2("creator_plan_h5_url")
        val creatorPlanH5Url: String = ""
    }
}
