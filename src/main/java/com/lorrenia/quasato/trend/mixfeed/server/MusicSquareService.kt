/*
 * Declares Retrofit suspend calls for the music square. One loads its info, one opens a box and
 * one claims a reward, and the last two post a caller-built map as the request body.
 */
package com.lorrenia.quasato.trend.mixfeed.server

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import com.lorrenia.quasato.trend.mixfeed.bean.BagRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.BoxRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.MusicSquareModel

interface MusicSquareService {
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/moment/music-square/info")
    suspend fun getMusicSquareInfo(): MusicSquareModel

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/moment/music-square/open-box")
    suspend fun openBox(@Body body: Map<String, @JvmSuppressWildcards Any>): BoxRewardModel

    /**
     * Same body convention as openBox, but the result is parsed into a bag reward model.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/moment/music-square/receive")
    suspend fun receive(@Body body: Map<String, @JvmSuppressWildcards Any>): BagRewardModel

}
