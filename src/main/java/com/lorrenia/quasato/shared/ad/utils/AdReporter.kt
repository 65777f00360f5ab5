package com.lorrenia.quasato.shared.ad.utils

import com.anythink.core.api.ATAdInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Logs an ad unit's requests and their results (1 filled or shown, 0 failed) by its page. */
object AdReporter {
    @JvmStatic
    fun reportRequest(adUnitId: String?, page: String?, count: Int) =
        AnalyticsTracker2.track("ad_request", AnalyticsTracker2.EventBuilder().apply {
            putString("place_id", adUnitId)
            putString("place", page)
            putInt("count", count)
        })

    @JvmStatic
    fun reportResult(adUnitId: String?, page: String?, result: Int) =
        AnalyticsTracker2.track("ad_result", AnalyticsTracker2.EventBuilder().apply {
            putString("place_id", adUnitId)
            putString("place", page)
            putInt("result", result)
        })

    /** The exchange rate of the ad's earnings to dollars (its `currency_rate`), 1 when the ad gives none. */
    @JvmStatic
    fun currencyOf(info: ATAdInfo): Double = (info.extInfoMap?.get("currency_rate") as? Number)?.toDouble() ?: 1.0
}
