package banner

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the screen that in-app banners may show on: the main screen while it is in front. A
 * paused or stopped screen is let go, so no banner is shown over another screen.
 */
object BannerManager {
    private var host: WeakReference<Activity>? = null

    @JvmStatic
    fun onResume(activity: Activity) {
        host = WeakReference(activity)
    }

    @JvmStatic
    fun onPause(activity: Activity) = release(activity)

    @JvmStatic
    fun onStop(activity: Activity) = release(activity)

    /** The screen a banner shows on now, or null when none is in front. */
    @JvmStatic
    fun currentHost(): Activity? = host?.get()?.takeUnless { it.isFinishing }

    private fun release(activity: Activity) {
        if (host?.get() === activity) host = null
    }
}
