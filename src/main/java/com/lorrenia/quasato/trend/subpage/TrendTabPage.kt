package com.lorrenia.quasato.trend.subpage

import api.httpClient
import com.lorrenia.quasato.trend.base.TrendListPresenter
import com.lorrenia.quasato.trend.base.TrendView
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import hashkit.toHashKey
import vl0.o_2

abstract class TrendTabPage(isNeedAdView: Boolean = false) : TrendListPresenter(isNeedAdView) {

    var trendTab: TrendTabCategory? = null

    /**
     * One cache key per tab; if hashing yields null, the current time is used, so no cached entry
     * is shared.
     */
    override fun getRequestUrl(): String {
        return "trend_tab_${trendTab?.key}"
            .toHashKey()
            ?: System.currentTimeMillis().toString()
    }

    override fun getTabName(): String {
        return trendTab?.key ?: "main"
    }

    /** The tab is the source its pages' logs name (the feed helpers take the tab name there). */
    override fun getSourceName(): String = getTabName()

    override fun getViewClass(): Class<*> = TrendView::class.java

    /** Loads the tab's feed, from its first page when [fromFirst]. */
    open fun loadData(fromFirst: Boolean) = requestData(fromFirst)

    fun getCurrentPageName(): String = getPageName()

    /** The second page name the tab's events carry, if any. */
    fun getEventExtras(): String? = extraPageName

    override fun getPageName(): String {
        return trendTab?.key ?: "main"
    }

    override fun getTabKey(): String {
        // A missing category falls back to main; only this key is lower-cased, not the tab or page
        // name.
        return trendTab?.key?.lowercase() ?: "main"
    }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        return httpClient.getTrendFeed(trendTab?.url
        )
    }
}
