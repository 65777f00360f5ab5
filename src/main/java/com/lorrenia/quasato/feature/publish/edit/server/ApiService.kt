/*
 * Declares suspend Retrofit endpoints for the publish editor: a community list lookup, a community
 * recommend request, a topic post rule check, and a post check that returns a map of flags.
 */
package com.lorrenia.quasato.feature.publish.edit.server

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.feature.publish.edit.bean.CommunityList
import com.lorrenia.quasato.feature.publish.edit.bean.CommunityRecommendReq

internal interface ApiService {
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/community/user-community-list?source=publish")
    suspend fun getCommunity(@Query("community_name") name: String?): CommunityList

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/community/recommend")
    suspend fun postCommunity(@Body request: CommunityRecommendReq): CommunityList

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/publish/topic-post-rule")
    suspend fun checkActivityTopic(@Body mutableMap: Map<String, @JvmSuppressWildcards Any?>): ErrorMessageBean.ErrorBean

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/community/check-post")
    suspend fun checkPost(): Map<String, Boolean>
}
