package clicklog

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Logs a click on a page's element ("click", with the page, element, source and the page's own params) to the analytics tracker. */
class ClickLogger private constructor() {
    fun recordClick(page: String?, element: String?, source: String?, params: Map<String, Any?>?) {
        val map = LinkedHashMap<String, Any?>()
        params?.let { map.putAll(it) }
        map["page"] = page
        map["element"] = element
        map["source"] = source
        AnalyticsTracker.track("click", map)
    }

    companion object {
        private val instance = ClickLogger()

        @JvmStatic
        fun getInstance(): ClickLogger = instance
    }
}
