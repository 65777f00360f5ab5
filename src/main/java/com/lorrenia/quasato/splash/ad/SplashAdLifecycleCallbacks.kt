/*
 * Forwards activity lifecycle events to two splash handlers, one built with an AdFirstChecker and
 * one an ActivityStack with a SelfAdChecker, and on resume decides which of them, if any, launches
 * its splash activity. adFirstHandler gets each event before selfAdHandler. After a resume both
 * are asked isAdShown, and when both say yes the stored SplashAdPropsBean priority breaks the tie.
 * The adShown flag stops further resume handling until some activity is destroyed.
 */
package com.lorrenia.quasato.splash.ad

import adsplash.AdSplashHandler
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lorrenia.quasato.splash.bean.SplashAdPropsBean
import splashcheck.AdFirstChecker
import splashcheck.SelfAdChecker

class SplashAdLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var adFirstHandler = AdSplashHandler().apply { setChecker(AdFirstChecker()) }

    private var selfAdHandler = ActivityStack().apply { setChecker(SelfAdChecker()) }

    // Set once a resume found a splash to show; cleared when any activity is destroyed
    private var adShown: Boolean = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        adFirstHandler.onActivityCreated(activity, savedInstanceState)
        selfAdHandler.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        adFirstHandler.onActivityDestroyed(activity)
        selfAdHandler.onActivityDestroyed(activity)
        adShown = false
    }

    override fun onActivityPaused(activity: Activity) {
        adFirstHandler.onActivityPaused(activity)
        selfAdHandler.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Returning here means neither handler hears of this resume, so the resume of a
        // just-launched splash activity, or of any other activity, triggers no second decision.
        if (adShown) return
        adFirstHandler.onActivityResumed(activity)
        selfAdHandler.onActivityResumed(activity)
        // Asked only after both handlers have received this resume, so each answer already
        // reflects the current activity.
        val isAdFirstShow = adFirstHandler.isAdShown()
        val isSelfAdShow = selfAdHandler.isAdShown()
        // With both ready, only a stored priority of 1 picks adFirstHandler; missing props (null),
        // the default -1, 2 or any other value send it to selfAdHandler.
        if (isAdFirstShow && isSelfAdShow) {
            val priority = SplashAdPropsBean.getProps()?.priority
            if (priority == SplashAdPropsBean.KEY_PRIORITY_AT_AD_FIRST) {
                adFirstHandler.startSplashActivity(activity)
            } else {
                selfAdHandler.startSplashActivity(activity)
            }
        } else if (isAdFirstShow && !isSelfAdShow) {
            adFirstHandler.startSplashActivity(activity)
        } else if (!isAdFirstShow && isSelfAdShow) {
            selfAdHandler.startSplashActivity(activity)
        }
        // If neither handler wants to show, the flag stays false and the next resume runs both
        // checks again.
        adShown = isAdFirstShow || isSelfAdShow
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        adFirstHandler.onActivitySaveInstanceState(activity, outState)
        selfAdHandler.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        adFirstHandler.onActivityStarted(activity)
        selfAdHandler.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        adFirstHandler.onActivityStopped(activity)
        selfAdHandler.onActivityStopped(activity)
    }
}
