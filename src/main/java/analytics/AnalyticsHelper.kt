package analytics

import android.app.Activity
import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker
import logging.LogParams

/** The analytics side's view of the running app: the activity in front, which pages report from. */
object AnalyticsHelper {
    /** The activity in front, null when none is or it is finishing. */
    @JvmStatic
    fun currentActivity(): Activity? = ActivityLifecycleTracker.topActivity

    /** The activity in front (currentActivity under the name some callers use). */
    fun getTopActivity(): Activity? = currentActivity()

    /** Whether an activity of this class is open (created and not yet destroyed). */
    @JvmStatic
    fun isActivityOpen(type: Class<out Activity>): Boolean = ActivityLifecycleTracker.isAlive(type.name)

    /** The page name of the activity in front, empty when none reports one. */
    @JvmStatic
    fun getPage(): String = (currentActivity() as? LogParams)?.pageName ?: ""

    /** The source the activity in front was opened from, empty when none reports one. */
    @JvmStatic
    fun getSource(): String = (currentActivity() as? LogParams)?.sourceName ?: ""

    /** The helper itself, as its Kotlin callers reach it. */
    val instance: AnalyticsHelper get() = this

    /** The helper itself, under the name the visitor row reaches it by. */
    val tracker: AnalyticsHelper get() = this
}
