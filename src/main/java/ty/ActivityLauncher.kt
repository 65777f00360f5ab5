package ty

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The family square's events: a family opened from a list, a family shown in a list, by the list's page. */
object ActivityLauncher {
    @JvmStatic
    fun logFamilyClick(page: String?) = AnalyticsTracker.track("family_click", mapOf("page" to page))

    @JvmStatic
    fun logFamilyShow(page: String?) = AnalyticsTracker.track("family_show", mapOf("page" to page))

    /** The report page for [id] ([type] is what is reported: 2 a user, 6 a live room), as the live user card opens it. */
    @JvmStatic
    fun launchUserPage(activity: android.app.Activity?, type: Int, id: String?) {
        if (activity != null && id != null) com.lorrenia.quasato.reported.ReportHelper.openReport(activity, type, id)
    }
}
