package launch

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The main screen's start state: whether the app's clients were prepared for it, a start left
 * pending (the main screen is relaunched once it resumes) or a restart asked for, and the main
 * activity now attached.
 */
object ApiClientHolder {
    private var prepared = false
    private var pending = false
    private var restartRequested = false
    private var attached: WeakReference<Activity>? = null

    @JvmStatic
    fun prepare() {
        prepared = true
    }

    @JvmStatic
    fun isPrepared(): Boolean = prepared

    /** Leaves the start pending: the next main screen to resume relaunches home. */
    @JvmStatic
    fun markPending() {
        pending = true
    }

    @JvmStatic
    fun isPending(): Boolean = pending

    @JvmStatic
    fun consumePending() {
        pending = false
    }

    @JvmStatic
    fun requestRestart() {
        restartRequested = true
    }

    /** True once after a restart was asked for. */
    @JvmStatic
    fun shouldRestart(): Boolean {
        val restart = restartRequested
        restartRequested = false
        return restart
    }

    @JvmStatic
    fun attach(activity: Activity) {
        attached = WeakReference(activity)
    }

    @JvmStatic
    fun attachedActivity(): Activity? = attached?.get()
}
