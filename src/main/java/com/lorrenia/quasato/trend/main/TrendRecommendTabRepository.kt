/*
 * Describes a GET request for the recommend tab configuration, and hands BaseRepository
 * TrendRecommendTab as the class for its response.
 */
package com.lorrenia.quasato.trend.main

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import http.HttpMethod

class TrendRecommendTabRepository : BaseRepository<TrendRecommendTab> {

    override val req = Req()
    override val rspClass = TrendRecommendTab::class.java

    class Req : BaseRequest() {

        /**
         * The braced segments stay literal here; nothing in this class fills them in.
         */
        override fun api(): String =
            "/api/v17/android/{flavor}/{language}/phone/{density}/moment/recommend/tab-config"

        override fun requestMode(): HttpMethod = HttpMethod.GET
    }
}
