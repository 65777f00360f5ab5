/*
 * Describes a POST to the user popup-report endpoint carrying a medal id and a popup key, and
 * hands the base repository both that request and an empty response class.
 */
package com.lorrenia.quasato.user.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import he.c_2

class UserPopupReportRepository(val request: Req) : BaseRepository<UserPopupReportRepository.Rsp> {
    override val req: Req = request
    override val rspClass = Rsp::class.java

    /**
     * Both fields have defaults, so Req() sends id 0 and an empty popup key.
     */
    data class Req(
        @c_2("medal_id")
        val id: Int = 0,
        @c_2("popup_key")
        val popupKey: String? = ""
    ) : BaseRequest() {

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/popup-report"
        }
    }

    class Rsp : BaseResponse() {

    }
}
