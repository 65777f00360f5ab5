package tracker

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as Tracker

/**
 * The chat pages' tracker of clicks, shows and events on a page's element: each goes to the app's
 * analytics tracker as an event with the page, the element and the id it concerns.
 */
class AnalyticsTracker private constructor() {

    fun trackClick(page: String?, element: String?, id: String?, params: Map<String, Any?>?) =
        track("click", page, element, id, params)

    fun trackShow(element: String?, params: Map<String, Any?>?) = track("show", null, element, null, params)

    fun trackBannerShow(page: String?, element: String?, id: String?, params: Map<String, Any?>?) =
        track("banner_show", page, element, id, params)

    fun trackEvent(event: String, params: Map<String, Any?>?) = Tracker.track(event, params)

    private fun track(event: String, page: String?, element: String?, id: String?, params: Map<String, Any?>?) {
        Tracker.track(event, LinkedHashMap<String, Any?>().apply {
            put("page", page)
            put("element", element)
            id?.let { put("id", it) }
            params?.let { putAll(it) }
        })
    }

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance(): AnalyticsTracker = instance

        /** A click on a list's row at [position]. */
        @JvmStatic
        fun trackClick(page: String?, element: String?, position: Int) =
            instance.trackClick(page, element, null, mapOf("position" to position))
    }
}
