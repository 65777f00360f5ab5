package notifier

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The activities that in-app notices may show over. Each activity registers as it is created
 * (enabled or not); the notice shows over the last registered one if it is enabled and alive.
 */
class NotifierRegistry private constructor() {
    private val enabled = WeakHashMap<Activity, Boolean>()
    private var current: WeakReference<Activity>? = null

    @JvmOverloads
    fun register(activity: Activity, enable: Boolean = true) {
        enabled[activity] = enable
        current = WeakReference(activity)
    }

    fun attach(activity: Activity, enable: Boolean) = register(activity, enable)

    fun bind(activity: Activity, enable: Boolean) = register(activity, enable)

    fun setEnabled(activity: Activity, enable: Boolean) {
        enabled[activity] = enable
    }

    /** The activity a notice would show over now, if any. */
    fun host(): Activity? =
        current?.get()?.takeIf { !it.isFinishing && !it.isDestroyed && enabled[it] == true }

    companion object {
        private val INSTANCE = NotifierRegistry()

        @JvmStatic
        fun getInstance(): NotifierRegistry = INSTANCE
    }
}
