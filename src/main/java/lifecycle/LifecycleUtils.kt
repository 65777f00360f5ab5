package lifecycle

import android.app.Activity

/** Checks on a screen's life before work posted earlier touches it. */
object LifecycleUtils {

    /** Whether the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
