/*
 * Reports banner impressions and clicks to the analytics tracker as two separate events, each
 * carrying the banner position under the key banner_index.
 */
package com.lorrenia.quasato.newsing.fragment

import com.lorrenia.quasato.newsing.view.SingGalleryBannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/**
 * Holds no state, so one instance can serve any number of banner views.
 */
class BannerAnalyticsListener : SingGalleryBannerView.BannerListener {
    override fun onBannerShow(position: Int) {
        AnalyticsTracker2.track("sing_newsingsongbook_banner_show",AnalyticsTracker2.EventBuilder().put("banner_index", position))
    }

    override fun onBannerClick(position: Int) {
        AnalyticsTracker2.track("sing_newsingsongbook_banner_click",AnalyticsTracker2.EventBuilder().put("banner_index", position))
    }
}
