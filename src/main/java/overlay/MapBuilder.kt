package overlay

import android.app.Activity

/** The playback shown over the app's screens: which screens are started and showing it. */
object MapBuilder {
    private val started = LinkedHashSet<Activity>()

    @JvmStatic
    fun onStart(activity: Activity) {
        started.add(activity)
    }

    @JvmStatic
    fun onStop(activity: Activity) {
        started.remove(activity)
    }

    @JvmStatic
    fun isShownOn(activity: Activity): Boolean = activity in started
}
