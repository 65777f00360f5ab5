package y40

import android.app.Activity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** The entry to the daily tasks. */
object TaskEntry {
    @JvmStatic
    fun open(activity: Activity) {
        DeeplinkRouter.open(activity, DeepLinks.getTaskPathUrl())
    }
}
