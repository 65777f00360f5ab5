/*
 * Lets JavaScript open the share flow through the module name ShareModuleT. share reads string
 * fields from the config map and passes them, with an isVip flag, to IntentFactory.share on the
 * main thread. It uses the activity that was current when the call arrived. shareTo always rejects
 * its promise with the not-implemented failure map.
 */
package com.lorrenia.quasato.feature.hippy.modules

import analytics.AnalyticsHelper
import android.app.Activity
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import share.IntentFactory
import threading.ThreadUtils

@HippyNativeModule(
    name = "ShareModuleT"
)
class ShareModule(context: HippyEngineContext) : STHippyNativeModuleBase(context) {

    override fun getContext(): HippyEngineContext {
        return super.getContext()
    }

    /**
     * When config is null, every string argument is null and isVip falls back to false. Arguments
     * are passed in the fixed positional order IntentFactory.share expects.
     */
    private fun shareContent(it: Activity, config: HippyMap?) {
        IntentFactory.share(
            it,
            config?.getString("typeName"),
            config?.getString("title"),
            config?.getString("content"),
            config?.getString("img"),
            config?.getString("link"),
            config?.getString("source"),
            config?.getString("hidden"),
            config?.getString("linkInApp"),
            config?.getBoolean("isVip") ?: false
        )
    }

    @HippyMethod(
        name = "share",
        isSync = true
    )
    fun share(config: HippyMap?) {
        // Returns silently when there is no current activity, and nothing is reported back to
        // JavaScript in either case.
        val it = AnalyticsHelper.currentActivity() ?: return
        ThreadUtils.runOnMainThread {
            shareContent(it, config)
        }
    }

    @HippyMethod(
        name = "shareTo",
        isSync = true
    )
    fun shareTo(config: HippyMap?, promise: Promise) {
        if (promise is PromiseImpl) {
            promise.setContext(getContext())
        }
        notImplemented(promise)
    }
}
