package ads

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/**
 * Stand-in for the ad SDKs' impression tracker (ads are not rebuilt): a shown native ad is logged
 * as the app's own "ad_show" event with its place, unit and list position.
 */
object NativeAdTracker {
    @JvmStatic
    fun trackAdShow(placeKey: String, adUnitId: String?, showIndex: Int) {
        AnalyticsTracker.trackEvent("ad_show", mapOf("page" to placeKey, "ad_unit_id" to adUnitId, "show_index" to showIndex))
    }
}
