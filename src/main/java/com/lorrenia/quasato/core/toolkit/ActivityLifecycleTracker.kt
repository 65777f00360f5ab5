package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * Follows the application's activities and keeps the one last resumed; App registers it with the
 * application when first used.
 */
internal object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    private var top: WeakReference<Activity>? = null
    private val alive = java.util.Collections.synchronizedList(ArrayList<String>())

    /** The app's screens (AppCompat activities) created and not yet destroyed, oldest first. */
    val activities: MutableList<WeakReference<AppCompatActivity>> = ArrayList()

    /** Whether an activity of the named class is created and not yet destroyed. */
    fun isAlive(className: String): Boolean = alive.contains(className)

    val topActivity: Activity?
        get() = top?.get()?.takeUnless { it.isFinishing }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        top = WeakReference(activity)
        alive.add(activity.javaClass.name)
        if (activity is AppCompatActivity) activities.add(WeakReference(activity))
    }

    override fun onActivityResumed(activity: Activity) {
        top = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        alive.remove(activity.javaClass.name)
        activities.removeAll { it.get() == null || it.get() === activity }
        if (top?.get() === activity) top = null
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
