/*
 * Reports a gift popup to the backend by sending a GET request with the popup id as "popup_id".
 * The response carries an error code and message. Both the request and the response class are
 * supplied to BaseRepository through the overridden req and rspClass properties.
 */
package com.lorrenia.live.dialog.renew

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import network.HttpMethod

class GiftPopupReportRepository(popupId: Int) : BaseRepository <GiftPopupReportRepository.Rsp>{
    class Req(@c_2("popup_id") val popupId: Int) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/gift-popup-report"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    class Rsp : BaseResponse() {
        @c_2("dm_error")
        var dmError: Int = 0

        @c_2("error_msg")
        var errorMsg: String? = null

        /**
         * Success depends only on dmError being 0; errorMsg is not read here.
         */
        fun isSuccess(): Boolean {
            return dmError == 0
        }
    }

    /**
     * The request is built once, when the repository is constructed, from the popupId passed to
     * the constructor.
     */
    override val req: BaseRequest = Req(popupId)
    override val rspClass: Class<Rsp> = Rsp::class.java
}
