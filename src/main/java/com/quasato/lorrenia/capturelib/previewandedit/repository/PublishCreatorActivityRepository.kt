/*
 * Describes a GET request for creator-plan information and the shape of its response. Both are
 * handed to BaseRepository as req and rspClass. Req supplies the API path and a source parameter
 * that defaults to "video". Rsp holds the H5 link and two flags, which fall back to an empty
 * string and false when not set.
 */
package com.quasato.lorrenia.capturelib.previewandedit.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

class PublishCreatorActivityRepository : BaseRepository<PublishCreatorActivityRepository.Rsp> {
    override val req: BaseRequest = Req()
    override val rspClass: Class<Rsp> = Rsp::class.java

    class Rsp: BaseResponse() {
        /**
         * h5 访问链接
         */
        @c_2("creator_plan_h5_url")
        val creatorPlanH5Url: String = ""

        /**
         * 是否显示创作者计划入口
         */
        @c_2("display_creator_plan_button")
        var displayCreatorPlanButton: Boolean = false
            /**
             * Callers can read this flag but cannot reassign it; the same holds for
             * isCreatorPlanUser.
             */
            private set

        /**
         * 是否创作者计划成员
         */
        @c_2("is_creator_plan_user")
        var isCreatorPlanUser: Boolean = false
            private set
    }

    class Req(
        /**
         * 来源，默认 "video"
         */
        @c_2("source")
        val source: String = "video"
    ) : BaseRequest() {
        override fun api(): String {
            // The braced segments stay literal in this string, so the path is only complete once
            // something outside this method fills them in.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/sm/creator-plan/info"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }
}
