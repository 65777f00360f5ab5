package ad

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The screen the app's interstitial ads are shown on (the ad SDK itself is not rebuilt): a screen
 * binds itself once it is created; with showNow an ad waiting for it is due at once.
 */
class AdLoader private constructor() {
    private var host: WeakReference<Activity>? = null
    var showDue = false
        private set

    fun bind(activity: Activity, showNow: Boolean) {
        host = WeakReference(activity)
        showDue = showNow
    }

    fun host(): Activity? = host?.get()?.takeUnless { it.isFinishing }

    companion object {
        private val shared by lazy { AdLoader() }

        @JvmStatic
        fun getInstance(): AdLoader = shared
    }
}
