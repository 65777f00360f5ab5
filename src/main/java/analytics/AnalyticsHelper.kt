package analytics

import android.app.Activity
import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker

/** The analytics side's view of the running app: the activity in front, which pages report from. */
object AnalyticsHelper {
    /** The activity in front, null when none is or it is finishing. */
    @JvmStatic
    fun currentActivity(): Activity? = ActivityLifecycleTracker.topActivity
}
