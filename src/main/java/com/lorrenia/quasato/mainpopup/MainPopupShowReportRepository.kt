/*
 * Describes a POST request that reports a home popup exposure by sending a popup key to the popup
 * count endpoint. The Req object is handed to the base repository as req, and an empty Rsp class
 * is declared as the response type.
 */
package com.lorrenia.quasato.mainpopup

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import network.HttpMethod

/**
 * 首页弹窗曝光上报 Repository
 */
class MainPopupShowReportRepository(
    val request: Req
) : BaseRepository<MainPopupShowReportRepository.Rsp> {

    data class Req(
        @c_2("popup_key")
        val popupKey: String,
    ) : BaseRequest() {
        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }

        override fun api(): String {
            // The path keeps flavor, language and density as placeholders in braces.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/popup/cnt"
        }
    }

    /**
     * Declares no fields of its own beyond BaseResponse.
     */
    class Rsp : BaseResponse()

    override val req: Req = request

    override val rspClass: Class<Rsp> = Rsp::class.java

}
