package launcher

import analytics.AnalyticsTracker
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.ad.splash.activity.ATSplashAdActivity

/**
 * What the app's screens ask about the screen changes under way. It follows the activities from
 * its first use on.
 */
object ActivityLauncher : Application.ActivityLifecycleCallbacks {
    /** Set while one activity has paused and none has resumed after it. */
    private var transitioning = false

    init {
        App.registerActivityLifecycleCallbacks(this)
    }

    /** Class names of the screens that nothing may float over (a splash ad covers the screen). */
    @JvmStatic
    fun blockedActivities(): Set<String> = setOf(ATSplashAdActivity::class.java.name)

    /** Whether one screen is giving way to another now. */
    @JvmStatic
    fun isTransitioning(): Boolean = transitioning

    /** Another app's screen (the camera, the album) is being opened over this one. */
    @JvmStatic
    fun markExternalLaunch() {
        transitioning = true
    }

    /** The user chose to take a new photo for the avatar. */
    @JvmStatic
    fun logCoverChange() {
        AnalyticsTracker.getTracker().logClick("profile", "change_avatar_camera", "profile", null)
    }

    override fun onActivityPaused(activity: Activity) {
        transitioning = true
    }

    override fun onActivityResumed(activity: Activity) {
        transitioning = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
