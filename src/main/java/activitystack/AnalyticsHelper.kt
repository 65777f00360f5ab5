package activitystack

import android.app.Activity

/** The activity in front, as the supernova card asks for it ([analytics.AnalyticsHelper.currentActivity]). */
object AnalyticsHelper {
    @JvmStatic
    fun topActivity(): Activity? = analytics.AnalyticsHelper.currentActivity()
}
