/*
 * Answers device and app queries from Hippy script code, mostly by building HippyMaps or by
 * delegating to helper managers that receive the promise. buildDeviceInfo and buildDdnsInfo live
 * in the companion, so they can be called without a module instance. The device token lookup runs
 * on a background scheduler. Its subscription is registered with addDisposable, and destroy clears
 * the registered disposables so a pending lookup is cancelled when the module goes away.
 */
package com.lorrenia.quasato.feature.hippy.modules

import android.os.Build
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import appinfo.AppInfo
import settings.AppSettings
import com.lorrenia.quasato.common.AppContext as DeviceIdProvider
import ddns.FriendRelationFormatter
import deviceinfo.TranslateDefaults
import devicehelper.PushPermissionManager
import devicehelper.AppInstallChecker
import token.DeviceTokenRepository
import z71.BackgroundExecutor
import java.net.URLEncoder

@HippyNativeModule(name = "DeviceModuleT")
class DeviceModule(private val engineContext: HippyEngineContext): STHippyNativeModuleBase(engineContext) {

    @HippyMethod(isSync = true, name = "getDeviceInfo")
    fun getDeviceInfo(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        promise.resolve(
            buildDeviceInfo()
        )
    }

    @HippyMethod(isSync = true, name = "getRegisterCaptchaId")
    fun getRegisterCaptchaId(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        notImplemented(promise)
    }

    @HippyMethod(isSync = true, name = "passthroughCaptcha")
    fun passthroughCaptcha(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        notImplemented(promise)
    }

    @HippyMethod(isSync = true, name = "checkAppInstalled")
    fun checkAppInstalled(params: HippyMap?, promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        // AppInstallChecker receives both the raw params and the promise and settles the promise
        // itself.
        AppInstallChecker.checkInstalled(params, promise)
    }

    @HippyMethod(isSync = true, name = "getSysPushPermission")
    fun getSysPushPermission(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        // The permission request needs a host activity, and without one nothing is requested.
        getHostActivity()?.let {
            PushPermissionManager.requestPushPermission(it, promise)
        }
    }

    @HippyMethod(isSync = true, name = "getSysPushPermissionStatus")
    fun getSysPushPermissionStatus(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        // Reads the current status synchronously and lets PushPermissionManager turn it into the
        // promise result.
        PushPermissionManager.resolvePermissionStatus(promise, PushPermissionManager.getPermissionStatus())
    }

    @HippyMethod(isSync = true, name = "getThirdDevicesToken")
    fun getThirdDevicesToken(promise: com.tencent.mtt.hippy.modules.Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        // Returns early when no host activity is attached.
        getHostActivity() ?: return
        // Both subscription and observation use the background scheduler, so the promise is
        // settled off the main thread. A failed result rejects with its message or an empty
        // string, and a thrown error rejects with the throwable's message.
        val subscription = DeviceTokenRepository.fetchDeviceToken("tencent", 10003)
            .subscribeOn(BackgroundExecutor.scheduler())
            .observeOn(BackgroundExecutor.scheduler())
            .subscribe(
                { result ->
                    if (result.isSuccess){
                        promise.resolve(result.deviceToken ?: "")
                    } else{
                        promise.reject(result.errorMessage ?: "")
                    }
                },
                { throwable ->
                    promise.reject(throwable.message)
                }
            )
        // Registering the subscription lets destroy cancel a lookup that is still running.
        addDisposable(subscription)
    }

    @HippyMethod(isSync = true, name = "getDDNSInfo")
    fun getDDNSInfo(promise: Promise) {
        (promise as? PromiseImpl)?.context = getContext()
        promise.resolve(
            buildDdnsInfo()
        )
    }

    override fun destroy() {
        super.destroy()
        // Clears the disposables after the base teardown.
        clearDisposables()
    }

    override fun getContext(): HippyEngineContext {
        return engineContext
    }

    companion object {
        /**
         * Reads each value fresh on every call, so language or network changes show up in the next
         * result.
         */
        fun buildDeviceInfo(): HippyMap {
            val deviceInfo = HippyMap()
            deviceInfo.pushString("app_name", AppInfo.getAppName())
            deviceInfo.pushString("app_version", AppInfo.getVersionName())
            deviceInfo.pushString("content_language", AppSettings.getContentLanguage())
            // The device id and model are URL-encoded, so spaces or symbols arrive escaped, e.g. a
            // model "Pixel 7" becomes "Pixel+7".
            deviceInfo.pushString("device_id", URLEncoder.encode(DeviceIdProvider.getDeviceId()))
            deviceInfo.pushString("platform", "android")
            deviceInfo.pushString("device_language", TranslateDefaults.getDeviceLanguage())
            deviceInfo.pushString("os_version", Build.VERSION.RELEASE)
            // language repeats device_language, and both come from the same call.
            deviceInfo.pushString("language", TranslateDefaults.getDeviceLanguage())
            deviceInfo.pushString("device_model", URLEncoder.encode(Build.MODEL) ?: "Unknown Model")
            deviceInfo.pushString("network", NetworkUtils.getNetworkType(AppContextHolder.getContext()))
            deviceInfo.pushString("ip", TranslateDefaults.getIpAddress(AppContextHolder.getContext()))
            // The alpha byte is masked off and the rest is printed as six uppercase hex digits,
            // e.g. 0xFF00A1B2 becomes 0x00A1B2 and then "#00A1B2". The zero padding keeps the
            // leading zeros.
            deviceInfo.pushString("accent_color", "#${String.format("%06X", com.lorrenia.quasato.core.toolkit.ResourceUtils.getColor(R.color.A1) and 0xFFFFFF)}")
            return deviceInfo
        }

        fun buildDdnsInfo(): HippyMap {
            val ddnsInfo = HippyMap()
            // Returns a single config_content entry taken from the FriendRelationFormatter
            // instance.
            ddnsInfo.pushString(
                "config_content",
                FriendRelationFormatter.instance.getConfigContent()
            )
            return ddnsInfo
        }
    }
}
