/*
 * Tracks activities once registered as lifecycle callbacks: each created activity is appended as a
 * weak reference and removed when destroyed.
 */
package decoration

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** The avatar decorations' screens: the activities open now, newest last, as the application reports them. */
class ActivityStack : Application.ActivityLifecycleCallbacks {
    /**
     * Weak references let a listed activity still be collected; cleared entries remain until the
     * next destroy.
     */
    private val activities = ArrayList<WeakReference<Activity>>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removes by identity and also prunes references already cleared.
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
