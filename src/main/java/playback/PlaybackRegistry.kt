package playback

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The screen in front that shows what the player plays, and whether the player's list was started
 * from a playlist.
 */
object PlaybackRegistry {
    private var host: WeakReference<Activity>? = null

    @JvmStatic
    var isPlaylistActive: Boolean = false
        private set

    @JvmStatic
    fun register(activity: Activity) {
        host = WeakReference(activity)
    }

    @JvmStatic
    fun unregister(activity: Activity) {
        if (host?.get() === activity) host = null
    }

    @JvmStatic
    fun getHost(): Activity? = host?.get()

    @JvmStatic
    fun setPlaylistActive(active: Boolean) {
        isPlaylistActive = active
    }
}
