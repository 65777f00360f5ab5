/*
 * Duration is now minus startMillis, never below 0; a null page or source is sent as an empty
 * string.
 */
package hg0

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Reports how long a page stayed on screen. */
object PageTimeReporter {
    @JvmStatic
    fun reportStayTime(startMillis: Long, page: String?, source: String?) {
        val duration = (System.currentTimeMillis() - startMillis).coerceAtLeast(0L)
        AnalyticsTracker.track(
            "page_stay",
            mapOf("page" to page.orEmpty(), "source" to source.orEmpty(), "duration" to duration)
        )
    }
}
