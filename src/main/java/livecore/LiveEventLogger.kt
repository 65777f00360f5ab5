/*
 * Sends live pages' click and show events to AnalyticsTracker2; both public calls share one
 * private builder that adds the page, object and source, then each parameter.
 */
package livecore

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The live pages' click and show events: the page, the object, their parameters and the source. */
object LiveEventLogger {
    @JvmStatic
    fun click(page: String, obj: String, params: Map<String, Any?>?, sourceName: String?) = log("click", page, obj, params, sourceName)

    @JvmStatic
    fun show(page: String, obj: String, params: Map<String, Any?>?, sourceName: String?) = log("show", page, obj, params, sourceName)

    private fun log(action: String, page: String, obj: String, params: Map<String, Any?>?, sourceName: String?) {
        val event = AnalyticsTracker2.EventBuilder().putString("page", page).putString("object", obj).putString("source", sourceName ?: "")
        params?.forEach { (key, value) -> event.putString(key, value?.toString() ?: "") }
        // The event's name joins page, object and action: page "room", obj "gift" and a click give
        // "room_gift_click". A null source is sent as an empty string, and so is each null
        // parameter value.
        AnalyticsTracker2.track("${page}_${obj}_$action", event)
    }
}
