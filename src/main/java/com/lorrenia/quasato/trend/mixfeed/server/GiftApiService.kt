/*
 * Declares Retrofit suspend calls for gifts. One fetches the gift list for a supernova id, one
 * sends a gift from a caller-built body, and one reads asset statistics for a field name. Each
 * call suspends until the response is parsed into its model.
 */
package com.lorrenia.quasato.trend.mixfeed.server

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import com.lorrenia.live.model.response.SendGiftResponse
import com.lorrenia.live.model.response.StatisticsAssetsResponse
import com.lorrenia.quasato.trend.mixfeed.bean.GifListModel

interface GiftApiService {
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/supernova/gift")
    suspend fun getGiftList(@Query("supernova_id") supernovaId: String?): GifListModel

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/send-gift")
    suspend fun sendGiftNew(@Body body: Map<String, @JvmSuppressWildcards Any>): SendGiftResponse

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/money/statistics/assets")
    suspend fun getStatisticsAssets(@Query("field") field: String?): StatisticsAssetsResponse
}
