/*
 * Retrofit endpoints for rewarded ads: posting a reward claim, fetching report settings, and
 * sending a replay callback keyed by a transaction id.
 */
package com.lorrenia.quasato.shared.ad.network

import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardRequest
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdRewardResponse
import com.lorrenia.quasato.shared.ad.rewarded.bean.ReportConfig
import n71.o_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Unlike the other two, this is not a suspend function and returns its response wrapped in
     * o_2.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/money/reward-admod")
    fun getAdRewarded(@Body adRewardRequest: AdRewardRequest): o_2<AdRewardResponse>

    /**
     * As a Retrofit suspend call, it returns the parsed body directly, and a failed request
     * surfaces as a thrown exception.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/user/ad/topon/report-start-v2")
    suspend fun getRewardAdTranId(): ReportConfig

    /**
     * When transId is null, Retrofit leaves the trans_id query parameter out of the URL.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/user/ad/topon/replay-callback")
    suspend fun rewardReplay(@Query("trans_id") transId: String?): Map<String, Any>
}
