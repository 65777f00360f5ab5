/*
 * Describes one POST request that reports a cashback card popup, carrying a source code and
 * optional pass-through data. The repository hands its Req and the empty Rsp class to
 * BaseRepository, which uses them to send the call and parse the reply.
 */
package com.lorrenia.quasato.online.h5custom

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod

class CashBackCardPopupReportRepository(
    val request: Req,
) : BaseRepository<CashBackCardPopupReportRepository.Rsp> {

    override val req: Req = request

    override val rspClass: Class<Rsp> = Rsp::class.java

    /**
     * Adds nothing beyond BaseResponse, so only the base response fields are parsed.
     */
    class Rsp : BaseResponse()

    /**
     * Gson serializes the fields under the names source and penetrate_data; penetrateData may be
     * null.
     */
    data class Req(
        @SerializedName("source")
        val source: Int,
        @SerializedName("penetrate_data")
        val penetrateData: String?,
    ) : BaseRequest() {

        /**
         * The path keeps flavor, language and density as brace placeholders in the string itself.
         */
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/money/cashbackcard-popup-report"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }
}
