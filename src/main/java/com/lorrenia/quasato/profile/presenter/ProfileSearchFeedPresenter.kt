/*
 * Feed page for searching one user's profile posts by keyword. The request comes from
 * getSearchProfileFeed with the keyword and target user id, and post times are shown on the
 * results.
 */
package com.lorrenia.quasato.profile.presenter

import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import api.httpClient
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import vl0.Observable

class ProfileSearchFeedPresenter(
    private var keyWord: String,
    private var targetUid: String
) : TrendTabPage() {
    override fun getRequestUrl(): String {
        return cacheKey
    }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(showPostTime = true))
    }

    override fun getDataObservable(): Observable<TrendResponseModel> {
        return httpClient.getSearchProfileFeed(keyWord, targetUid)
    }

    /**
     * The ?: sits inside the string literal, so it is plain text. For example, keyWord "cat" at
     * millisecond 5000 gives "profile_search_cat?: tweet_5000". The timestamp makes each
     * instance's key distinct.
     */
    private val cacheKey = "profile_search_$keyWord?: tweet_" + System.currentTimeMillis()

    override fun getTabName(): String {
        return "moments_search"
    }

    override fun getTabKey(): String {
        return "moments_search"
    }
}
