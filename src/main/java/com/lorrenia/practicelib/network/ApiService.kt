/*
 * Declares the Retrofit GET endpoints for the practice-singing home page, paged song selections,
 * and the singing robot's event list and configuration. Each call returns its parsed response type
 * wrapped in o_2. Nothing here binds the {flavor}, {language} and {density} path segments.
 */
package com.lorrenia.practicelib.network

import com.lorrenia.practicelib.bean.PracticeHomeInfo
import com.lorrenia.practicelib.bean.PracticeRobotConfig
import com.lorrenia.practicelib.bean.PracticeRobotEvent
import com.lorrenia.quasato.feature.sing.bean.LibraryBean
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import vl0.o_2

interface ApiService {


    /**
     * 练歌首页数据
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/library/index/v2")
    fun getLibrarySingV2(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): o_2<PracticeHomeInfo>

    /**
     * 分页获取练歌下的选曲翻页数据
     */
    @GET
    fun getSelectionSongs(
        @Url url: String
    ): o_2<LibraryBean>

    /**
     * 获取练歌机器人的动作事件列表
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/library/exec-sing/eva-event")
    fun getRobotActionEvent(
        @Query("scene") scene: String,
        @Query("source") source: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): o_2<PracticeRobotEvent>


    /**
     * 获取练歌机器人的配置
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/library/exec-sing/eva-config")
    fun getRobotActionConfig(
        @Query("scene") scene: String,
        @Query("source") source: String,
        @Query("song_id") songId: String
    ):o_2<PracticeRobotConfig>
}
