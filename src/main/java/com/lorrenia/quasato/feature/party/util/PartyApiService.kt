/*
 * Declares Retrofit GET endpoints for the party feature: quick game options, quick game matching,
 * the extra social tabs and paged social content. Every response is wrapped in BaseResponseBean.
 */
package com.lorrenia.quasato.feature.party.util

import com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData
import com.lorrenia.quasato.feature.party.bean.MatchGameBean
import com.lorrenia.quasato.feature.party.bean.QuickGameBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareContactMoreTabsBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call
import rx.Observable

interface PartyApiService {
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-quick-game-options")
    fun getQuickGameData(): Observable<BaseResponseBean<QuickGameBean>>

    /**
     * Both values are sent as integer query parameters named sub_room_mode and req_number.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/quick-game-match")
    fun getGameRoomData(
        @Query("sub_room_mode") subRoomMode: Int,
        @Query("req_number") reqNumber: Int
    ): Observable<BaseResponseBean<MatchGameBean>>

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/get-more-tabs")
    fun getSocialMoreTabsList(): Observable<BaseResponseBean<PartySquareContactMoreTabsBean>>

    /**
     * This method returns a Retrofit Call, not an Observable, so the caller must execute or
     * enqueue it. A null socialType leaves the tab parameter out of the request.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/social-content")
    fun getPartyHomeSocialList(@Query("page") page: Int, @Query("tab") socialType: String?): Call<BaseResponseBean<HomePartySocialContentData>>

}
