package com.lorrenia.quasato.trend.stagger

import com.lorrenia.quasato.trend.bean.TrendResponseModel
import config.AppConfig.DownloadConfig as TrendUrlConfig
import api.httpClient
import app.family2.FollowingFeedFragment
import app.session.UserPrefs
import vl0.o_2

/**
 * The sort type is read from UserPrefs each time getDataObservable is called, so a changed sort
 * type applies to the next request. double_feed is always true.
 */
class FollowFeedRequest(isNeedAdView: Boolean) : FollowingFeedFragment(isNeedAdView) {
    override fun getDataObservable(): o_2<TrendResponseModel> =
        httpClient.getTrendFeed(
            TrendUrlConfig.getBaseUrl() + "/sm/feeds/following/v2?type=${UserPrefs
                .momentSortType}" +
                    "&double_feed=true"
        )
}
