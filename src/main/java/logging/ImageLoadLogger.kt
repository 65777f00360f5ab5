package logging

import android.util.Log
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** Reports an image that failed to load: its url, the first cause and where it was shown. */
object ImageLoadLogger {
    private const val TAG = "ImageLoad"

    @JvmStatic
    fun logFailure(url: String?, cause: Throwable?, scene: String) {
        Log.w(TAG, "image load failed ($scene): $url", cause)
        AnalyticsTracker.track(
            "image_load_failed",
            mapOf("url" to url.orEmpty(), "scene" to scene, "error" to (cause?.toString() ?: ""))
        )
    }

    @JvmStatic
    fun log(url: String?, cause: Throwable?, scene: String) = logFailure(url, cause, scene)
}
