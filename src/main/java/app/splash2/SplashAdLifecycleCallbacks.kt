/*
 * Decides from activity lifecycle callbacks when to try a splash ad. The callbacks record the
 * qualified name of the activity last started, paused, stopped, created or destroyed.
 * shouldShowSplash passes only when a SplashChecker allows it and one non-ignored activity went
 * through pause, stop and start with no other activity in between. A passing check tries the ad on
 * resume and preloads one on stop.
 */
package app.splash2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.shared.ad.splash.SplashAdManager
import com.lorrenia.quasato.shared.ad.splash.activity.ATSplashAdActivity

class SplashAdLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var checker: SplashChecker? = null

    /**
     * 开屏广告是否已显示
     */
    private var adShown = false

    /**
     * The most recently created non-ignored activity; it is cleared together with
     * destroyedActivityName once that activity is destroyed.
     */
    private var launchActivityName: String = ""
    private var startedActivityName: String = ""
    private var pausedActivityName: String = ""
    private var stoppedActivityName: String = ""
    private var destroyedActivityName: String = ""

    /**
     * Compared by simple name, so any activity with one of these simple names is skipped
     * regardless of its package.
     */
    private val ignoredActivities = listOf(
        ATSplashAdActivity::class.java.simpleName,
        "DevelopActivity",
        "SplashActivity",
        "AdActivity"
    )


    override fun onActivityPaused(activity: Activity) {
        val name = activity::class.qualifiedName.orEmpty()
        pausedActivityName = name
    }

    override fun onActivityStarted(activity: Activity) {
        val name = activity::class.qualifiedName.orEmpty()
        startedActivityName = name
    }

    override fun onActivityDestroyed(activity: Activity) {
        val name = activity::class.qualifiedName.orEmpty()
        val simpleName = activity::class.java.simpleName
        if (!ignoredActivities.contains(simpleName)) {
            destroyedActivityName = name
        }
        // Destroying the launch activity clears both fields, and their equal empty values still
        // pass the launch test in shouldShowSplash.
        if (launchActivityName == destroyedActivityName) {
            launchActivityName = ""
            destroyedActivityName = ""
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityResumed(activity: Activity) {
        if (shouldShowSplash(activity)) {
            if (SplashAdManager.tryShowAd()) {
                adShown = true
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val name = activity::class.qualifiedName.orEmpty()
        stoppedActivityName = name
        // Reset on every stop, ignored activities included, so isAdShown reflects only a show
        // since the last stop.
        adShown = false
        if (shouldShowSplash(activity)) {
            SplashAdManager.preloadAd()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val simpleName = activity::class.simpleName.orEmpty()
        val name = activity::class.qualifiedName.orEmpty()
        if (!ignoredActivities.contains(simpleName)) {
            launchActivityName = name
        }
        destroyedActivityName = ""
    }

    /**
     * Example: activity A is paused, stopped, started and then resumed, which sets all three names
     * to A, so the check passes. After navigating from A to B, pausedActivityName is still A when
     * B resumes, so B fails. The first launch also fails, because the names are still empty.
     */
    private fun shouldShowSplash(activity: Activity): Boolean {
        val simpleName = activity::class.simpleName.orEmpty()
        val name = activity::class.qualifiedName.orEmpty()
        if (!ignoredActivities.contains(simpleName)) {
            return checker?.isSplashAllowed() == true &&
                    pausedActivityName == name &&
                    stoppedActivityName == name &&
                    startedActivityName == name &&
                    (launchActivityName == name || launchActivityName == destroyedActivityName)
        }
        return false
    }

    fun isAdShown(): Boolean {
        return adShown
    }

    fun setChecker(checker: SplashChecker) {
        this.checker = checker
    }

    fun startSplashActivity(activity: Activity) {
        if (activity is ATSplashAdActivity) {
            return
        }
        val intent = Intent(activity, ATSplashAdActivity::class.java)
        activity.startActivity(intent)
    }
}
