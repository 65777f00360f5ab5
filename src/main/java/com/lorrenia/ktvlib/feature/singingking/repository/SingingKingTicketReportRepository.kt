/*
 * Builds the vote report call: Req carries no fields and is sent as a GET to the ticket path, and
 * Rsp reads dm_error and error_msg, with isSuccess true only when dm_error is 0.
 */
package com.lorrenia.ktvlib.feature.singingking.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

/**
 * 投票上报
 */
class SingingKingTicketReportRepository : BaseRepository<SingingKingTicketReportRepository.Rsp> {


    /**
     * The repository takes no arguments, so every instance sends the same request.
     */
    override val req: BaseRequest = SingingKingTicketReportRepository.Req()
    override val rspClass: Class<SingingKingTicketReportRepository.Rsp> =
        SingingKingTicketReportRepository.Rsp::class.java


    class Req : BaseRequest() {
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/singing-king/ticket"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }

    class Rsp : BaseResponse() {

        @c_2("dm_error")
        var dmError: Int = 0

        @c_2("error_msg")
        var errorMsg: String? = null

        val isSuccess
            get() = dmError == 0
    }
}
