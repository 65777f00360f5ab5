package ty

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The family square's events: a family opened from a list, a family shown in a list, by the list's page. */
object ActivityLauncher {
    @JvmStatic
    fun logFamilyClick(page: String?) = AnalyticsTracker.track("family_click", mapOf("page" to page))

    @JvmStatic
    fun logFamilyShow(page: String?) = AnalyticsTracker.track("family_show", mapOf("page" to page))
}
