/*
 * Groups small utility calls for Hippy script code: clipboard copy, a player pause signal and a
 * build-config query. It also holds entries that either do nothing or hand their promise to
 * notImplemented.
 */
package com.lorrenia.quasato.feature.hippy.modules

import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import appinfo.AppInfo
import appinfo.BuildChannel as BuildEnv

@HippyNativeModule(name = "CommonUtilsModuleT")
class CommonUtilsModule(private val engineContext: HippyEngineContext): STHippyNativeModuleBase(engineContext) {

    @HippyMethod(isSync = true, name = "copyText")
    fun copyText(params: HippyMap) {
        val text = params.getString("text")
        // Without a label the clip is labeled "text", and the text itself is passed on even when
        // missing.
        val label = params.getString("label") ?: "text"
        ResourceUtils.copyToClipboard(label, text)
    }

    @HippyMethod(isSync = true, name = "pausePlay")
    fun pausePlay() {
        // Pausing is signaled by posting a PlayerFocusChangedEvent rather than by calling the
        // player directly.
        PlayerFocusChangedEvent.post(25)
    }

    @HippyMethod(isSync = true, name = "showGiftPanel")
    fun showGiftPanel(params: HippyMap) {
    }

    @HippyMethod(isSync = true, name = "getDevConfig")
    fun getDevConfig(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        val result = HippyMap().apply {
            // is_debug is always false, and is_ci_prod is true only for the CI_PROD build
            // environment.
            pushBoolean("is_debug", false)
            pushBoolean("is_ci_prod", AppInfo.getBuildEnv() == BuildEnv.CI_PROD)
        }
        promise.resolve(result)
    }

    @HippyMethod(isSync = true, name = "download")
    fun download(params: HippyMap, promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        // The promise goes to the base class notImplemented helper, and no download is started
        // here.
        notImplemented(promise)
    }

    override fun getContext(): HippyEngineContext = engineContext
}
