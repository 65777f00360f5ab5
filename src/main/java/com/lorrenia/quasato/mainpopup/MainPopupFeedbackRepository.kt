/*
 * Describes the request that posts feedback for one popup, identified by its key, along with an
 * optional notify-feedback bean. The reply is parsed as Rsp, which adds nothing to BaseResponse.
 */
package com.lorrenia.quasato.mainpopup

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.guide.notify.NotifyFeedbackBean
import json.SerializedName
import http.HttpMethod

class MainPopupFeedbackRepository(val request: Req) : BaseRepository<MainPopupFeedbackRepository.Rsp> {

    override val req: Req = request

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    data class Req(@SerializedName("popup_key") val popupKey: String,
                   @SerializedName("enable_notify_feedback") val notifyFeedbackBean: NotifyFeedbackBean?) : BaseRequest() {

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/popup/feedback"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    /**
     * Only the fields inherited from BaseResponse are read from the feedback reply.
     */
    class Rsp : BaseResponse()
}
