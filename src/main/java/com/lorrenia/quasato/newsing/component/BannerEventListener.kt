/*
 * Forwards the banner view's show and click callbacks to AnalyticsTracker2 as one event per
 * callback, each tagged with the position it receives.
 */
package com.lorrenia.quasato.newsing.component

import com.lorrenia.quasato.newsing.view.SingGalleryBannerView.BannerListener
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

class BannerEventListener: BannerListener {
    /**
     * The position is logged unchanged as banner_index, so its numbering follows whatever the
     * banner view passes in.
     */
    override fun onBannerShow(position: Int) {
        AnalyticsTracker2.logEvent(
            "sing_newsingforyou_banner_show",
            AnalyticsTracker2.EventBuilder()
                .putInt("banner_index", position)
        )
    }

    override fun onBannerClick(position: Int) {
        AnalyticsTracker2.logEvent(
            "sing_newsingforyou_banner_click",
            AnalyticsTracker2.EventBuilder()
                .putInt("banner_index", position)
        )

    }
}
