/*
 * Sends two analytics events through AnalyticsTracker2, one per kind, each built from key-value
 * pairs.
 */
package adreport

import com.anythink.core.api.ATAdInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Logs a native ad's impressions and clicks: its ad place, ad unit, list position and ad network. */
object AdEventReporter {

    /**
     * The impression carries the ad info's extra map as one string under ext, or null when there
     * is no info; it has no scene id.
     */
    fun reportImpression(placeId: String?, pos: Int, channel: Int, entity: ATAdInfo?) {
        AnalyticsTracker2.logEvent(
            "ad_native_impression",
            AnalyticsTracker2.EventBuilder()
                .put("place_id", placeId)
                .put("pos", pos)
                .put("channel", channel)
                .put("ext", entity?.extInfoMap?.toString())
        )
    }

    /**
     * The click event adds scene_id but carries no ad info.
     */
    fun reportClick(placeId: String?, sceneId: String?, pos: Int, channel: Int) {
        AnalyticsTracker2.logEvent(
            "ad_native_click",
            AnalyticsTracker2.EventBuilder()
                .put("place_id", placeId)
                .put("scene_id", sceneId)
                .put("pos", pos)
                .put("channel", channel)
        )
    }
}
