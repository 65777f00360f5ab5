/*
 * Exposes navigation to Hippy JavaScript under the module name RouterModuleT. close asks the
 * current activity to go back, and open hands a URL to DeepLinkRouter. Both look up the current
 * activity on the calling thread, return silently if there is none, and then do the work on the
 * main thread. getParams attaches the engine context to a PromiseImpl and never settles the
 * promise.
 */
package com.lorrenia.quasato.feature.hippy.modules

import analytics.AnalyticsHelper
import android.app.Activity
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.isActive
import com.lorrenia.quasato.feature.hippy.STHippyFragment
import router.DeepLinkRouter
import threading.ThreadUtils

@HippyNativeModule(
    name = "RouterModuleT"
)
class RouterModule(context: HippyEngineContext) : STHippyNativeModuleBase(context) {
    override fun getContext(): HippyEngineContext {
        return super.getContext()
    }

    /**
     * Returns without acting when the activity is no longer active. It also does nothing for
     * activities that do not implement STHippyFragment.BackHandler.
     */
    private fun goBack(it: Activity) {
        if (!it.isActive()) return
        if (it is STHippyFragment.BackHandler) {
            it.doActivityBack()
        }
    }

    private fun openUrl(it: Activity, url: String?) {
        DeepLinkRouter.open(it, url)
    }

    @HippyMethod(
        name = "getParams",
        isSync = true
    )
    fun getParams(promise: Promise) {
        if (promise is PromiseImpl) {
            promise.setContext(getContext())
        }
    }

    @HippyMethod(
        name = "close",
        isSync = true
    )
    fun close() {
        AppLogger.i { "close." }
        // The activity is captured here, before posting to the main thread. goBack therefore acts
        // on the activity that was current at call time, and its active state is checked only
        // later, inside goBack.
        val it = AnalyticsHelper.currentActivity() ?: return
        ThreadUtils.runOnMainThread {
            goBack(it)
        }
    }

    @HippyMethod(
        name = "open",
        isSync = true
    )
    fun open(url: String?) {
        AppLogger.i { "open." }
        val it = AnalyticsHelper.currentActivity() ?: return
        ThreadUtils.runOnMainThread {
            openUrl(it, url)
        }
    }
}
