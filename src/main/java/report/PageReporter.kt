package report

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Reports the screens a user visits, by the kind of screen. */
interface PageReporter {
    enum class Type { FAMILY }

    fun report(type: Type)

    /** Reports each visit as a page event. */
    object Default : PageReporter {
        override fun report(type: Type) = AnalyticsTracker.track("page_visit", mapOf("type" to type.name.lowercase()))
    }
}
