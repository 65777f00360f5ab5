/*
 * Bridges a Hippy JavaScript page to native rewarded ads, container UI requests and a prize
 * dialog. loadAd finds an ad config, builds one ad provider on first use and reuses it, stores the
 * caller's promise in the shared AdEventListener, and then loads or shows the ad on the UI thread.
 * The listener settles that promise later, when the ad closes, fails or sends a message. The
 * container methods pass their arguments to the optional ViewCallback, mostly on the UI thread.
 * destroy drops the pending promise and releases the provider.
 */
package com.lorrenia.quasato.feature.hippy.modules

import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.modules.PromiseImpl
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.event.PlayerFocusChangedEvent
import com.lorrenia.quasato.shared.ad.AdvHelper
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.lorrenia.quasato.shared.ad.utils.AdConfigLoader
import com.lorrenia.quasato.shared.ad.utils.AdTrackingUtils
import com.lorrenia.quasato.shared.ad.utils.AtUserModel
import com.lorrenia.quasato.shared.ad.utils.LiveRoomSession
import d90.AnalyticsHelper
import g81.PairFactory
import jx0.AdListener
import jx0.VipInfo
import jy0.AdLog
import ma0.ThreadUtils
import zb0.PrizeGiftCallback
import zb0.PrizeGiftManager

/**
 * JavaScript reaches this module under the name "ViewModuleT". Every method is annotated isSync =
 * true, and any view work is posted through ThreadUtils.runOnUiThread rather than done inline.
 */
@HippyNativeModule(name = "ViewModuleT")
class ViewModule(context: HippyEngineContext, val callback: ViewCallback? = null) : STHippyNativeModuleBase(context) {

    companion object

    /**
     * This module calls every method here on the UI thread except getContainerSize2, which it
     * calls directly on the calling thread.
     */
    interface ViewCallback {

        fun onContainerSlideStatus(name: String, statusSliding: Boolean)

        fun onContainerRefresh()

        fun onTitleSet(title: String)

        /**
         * The result is read as width = first and height = second. A null result makes
         * getContainerSize resolve an empty map.
         */
        fun getContainerSize2(): Pair<Int, Int>?

        fun onStatusBarStyleChanged(light: Boolean)

        fun onShortcutPendantShown()
    }

    /**
     * One listener serves every loadAd call and holds at most one promise, so a newer loadAd
     * replaces an older promise that has not been settled.
     */
    private val adListener = AdEventListener()
    /**
     * Set by the first loadAd that gets a provider and reused by later calls. Only destroy clears
     * it.
     */
    private var adProvider: VipInfo? = null
    /**
     * Page from the latest loadAd, or "" when absent. It is passed to every tracking call.
     */
    private var pageName: String? = null
    /**
     * List returned through the AdConfigLoader callback, handed back on the next reload attempt.
     */
    private var adConfigList: List<AdConfigBean>? = null
    @HippyMethod(name = "getPerformance", isSync = true)
    fun getPerformance(promise: Promise) {
        // The promise is bound to this engine context before it is answered with notImplemented.
        if (promise is PromiseImpl) {
            promise.setContext(context)
        }
        notImplemented(promise)
    }

    /**
     * Returns 10001 when no ad place is given and 10002 when no config is found. Each of these
     * stages, and the missing-provider stage, sends its own tracking code (6, 7 or 8). Otherwise
     * the promise is left for the listener to settle.
     */
    @HippyMethod(name = "loadAd", isSync = true)
    fun loadAd(params: HippyMap?, promise: Promise) {
        if (promise is PromiseImpl) {
            promise.setContext(context)
        }
        val adPlace = params?.getString("ad_place")

        // pageName is stored before validation, so the failure reports below carry it.
        pageName = params?.getString("page") ?: ""

        AppLogger.d("adPlace: $adPlace")

        // A null and an empty ad place both take this path.
        if (adPlace.isNullOrEmpty()) {
            AdTrackingUtils.report(adPlace, AdvHelper.isInitialized(), 6, pageName = pageName)
            commonError(10001, null, promise)
            return
        }

        var adConfigBean = AdvHelper.getAdConfigForPlace(adPlace, pageName)

        // 本地获取广告配置失败时尝试重新加载广告配置
        if (adConfigBean == null) {
            adConfigBean = AdConfigLoader.loadAdConfigs(adPlace, adConfigList) { result ->
                adConfigList = result
            }
        }

        if (adConfigBean == null) {
            AtUserModel.reportFailure(null, adPlace, -1)
            if (LiveRoomSession.current().isDebugEnabled()) {
                AdLog.debug("RewardAd", "adConfigBean is null")
            }
            AdTrackingUtils.report(adPlace, AdvHelper.isInitialized(), 7, pageName = pageName)
            commonError(10002, null, promise)
            return
        }

        // A provider is built only once. A later call with another ad place reuses the provider
        // made from the first config, while load and show still receive the new config.
        if (adProvider == null) {
            adProvider = AdvHelper.createAdProvider(adConfigBean, adListener, pageName)
        }

        if (adProvider == null) {
            if (LiveRoomSession.current().isDebugEnabled()) {
                AdLog.debug("RewardAd", "advProvider is null")
            }
            AdTrackingUtils.report(adPlace, AdvHelper.isInitialized(), 8, pageName = pageName)
            commonError(10003, null, promise)
        }

        // The promise must be stored before the UI-thread work runs, because load and show report
        // back through adListener.
        adListener.setPendingPromise(promise)
        val provider = adProvider
        if (provider != null) {
            ThreadUtils.runOnUiThread {
                AppLogger.d("loadAd on main thread")
                val activity = AnalyticsHelper.currentActivity()
                // With no live activity, nothing loads and the promise stays pending in the
                // listener.
                if (activity == null || !activity.isAlive) {
                    return@runOnUiThread
                }

                // The ad is loaded only when the provider is neither ready nor failed for this
                // config. show runs in every case.
                if (!provider.isReady(adConfigBean) && !provider.hasFailed(adConfigBean)) {
                    provider.load(activity, adConfigBean)
                    AdvHelper.trackAdClicked(provider, pageName ?: "")
                }
                provider.show(activity, adConfigBean)
                AdvHelper.trackAdShown(provider, pageName ?: "")
            }
        }
    }


    @HippyMethod(name = "containerSlideStatus", isSync = true)
    fun containerSlideStatus(slideMap: HippyMap?) {
        AppLogger.d("containerSlideStatus parameter is $slideMap")
        val name = slideMap?.getString("name")
        val status = slideMap?.getBoolean("status")

        // Input without a non-empty name or a status is ignored without calling back.
        if (name.isNullOrEmpty() || status == null) {
            return
        }

        ThreadUtils.runOnUiThread {
            callback?.onContainerSlideStatus(name, status)
        }
    }

    @HippyMethod(name = "refreshContainer", isSync = true)
    fun refreshContainer() {
        AppLogger.d("refreshContainer")
        ThreadUtils.runOnUiThread {
            callback?.onContainerRefresh()
        }
    }

    @HippyMethod(name = "setTitle", isSync = true)
    fun setTitle(titleMap: HippyMap?) {
        AppLogger.d("setTitle parameter is $titleMap")
        if (titleMap == null) {
            return
        }
        val title = titleMap.getString("title") ?: return

        ThreadUtils.runOnUiThread {
            callback?.onTitleSet(title)
        }
    }

    @HippyMethod(name = "setStatusBarStyle", isSync = true)
    fun setStatusBarStyle(params: HippyMap?) {
        AppLogger.d("setStatusBarStyle parameter is $params")

        if (params == null) {
            return
        }

        // The key's presence is not checked before reading it.
        val lightStyle = params.getBoolean("isLightStyle")

        ThreadUtils.runOnUiThread {
            callback?.onStatusBarStyleChanged(lightStyle)
        }
    }

    @HippyMethod(name = "getContainerSize", isSync = true)
    fun getContainerSize(promise: Promise) {
        AppLogger.d("getContainerSize")
        if (promise is PromiseImpl) {
            promise.setContext(context)
        }
        val sizeMap = HippyMap()
        val size = callback?.getContainerSize2()
        if (size != null) {
            sizeMap.pushInt("width", size.first)
            sizeMap.pushInt("height", size.second)
        }
        promise.resolve(sizeMap)
    }

    @HippyMethod(name = "showH5ShortcutPendant", isSync = true)
    fun showH5ShortcutPendant() {
        AppLogger.d("showH5ShortcutPendant")
        ThreadUtils.runOnUiThread {
            callback?.onShortcutPendantShown()
        }
    }

    /**
     * The pending promise is cleared before the provider is destroyed. It is not resolved or
     * rejected here, so late listener callbacks find nothing to settle.
     */
    override fun destroy() {
        AppLogger.d("destroy")
        super.destroy()
        adListener.setPendingPromise(null)
        adProvider?.destroy()
        adProvider = null
    }

    /**
     * Inner class, so it can read adProvider and use the module's commonError and sendEvent. Each
     * settling callback uses the pending promise at most once and then nulls it.
     */
    private inner class AdEventListener : AdListener {

        private var pendingPromise: Promise? = null
        private var rewardEarned = false
        /**
         * Reward details from onRewardEarned, read when the ad closes.
         */
        private var platformCode: Int? = null
        private var transId: String? = null
        private var transType: String? = null

        fun setPendingPromise(promise: Promise?) {
            pendingPromise = promise
        }

        /**
         * The ad is shown only when autoPlay is true and an activity is alive.
         */
        override fun onAdReady(advProvider: VipInfo, autoPlay: Boolean) {
            ThreadUtils.runOnUiThread {
                showAdIfVisible(autoPlay, advProvider)
            }
        }

        /**
         * The show failure and the load failure differ only in the second argument given to
         * reportAdStatus.
         */
        override fun onAdFailedToShow(errorCode: Int) {
            AdvHelper.reportAdStatus(2, 0, errorCode)
            pendingPromise?.let {
                commonError(errorCode, null, it)
                pendingPromise = null
            }
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            AdvHelper.reportAdStatus(2, -1, errorCode)
            pendingPromise?.let {
                commonError(errorCode, null, it)
                pendingPromise = null
            }
        }

        /**
         * This overload passes the message into the rejection and reports no ad status.
         */
        override fun onAdFailedToLoad(errorCode: Int, errorMessage: String?) {
            pendingPromise?.let {
                commonError(errorCode, errorMessage, it)
                pendingPromise = null
            }
        }

        /**
         * Opening does not settle the promise. It stays pending until the ad closes or fails.
         */
        override fun onAdOpened() {
            AdvHelper.reportAdStatus(2, 1, 0)
            PlayerFocusChangedEvent.post(29)
        }

        /**
         * With a reward, JavaScript receives "key" (the current provider's ad unit id) plus
         * platform_code, trans_id and trans_type when they are non-null. Without one, it receives
         * an empty map, so the caller tells a reward apart by which keys are present. rewardEarned
         * and platformCode are reset for the next ad.
         */
        override fun onAdClosed() {
            AppLogger.d("onAdClosed")
            if (rewardEarned) {
                val params = HippyMap()
                params.pushString("key", adProvider?.adConfig?.adUnitId)
                platformCode?.let { code ->
                    params.pushInt("platform_code", code)
                }
                transId?.let { id ->
                    params.pushString("trans_id", id)
                }
                transType?.let { type ->
                    params.pushString("trans_type", type)
                }
                pendingPromise?.resolve(params)
            } else {
                pendingPromise?.resolve(HippyMap())
            }
            pendingPromise = null
            platformCode = null
            rewardEarned = false
        }

        /**
         * Provider events go to JavaScript under the same event name. A message that is not a
         * String is sent as null.
         */
        override fun onEvent(event: String, message: Any?) {
            val eventMap = HippyMap()
            eventMap.pushString("message", message as? String)
            this@ViewModule.sendEvent(event, eventMap)
        }

        /**
         * A provider message rejects the pending promise with code 200 and that message.
         */
        override fun onMessage(message: String) {
            pendingPromise?.let {
                AppLogger.d("onMessage $message")
                commonError(200, message, it)
                pendingPromise = null
            }
        }

        /**
         * Only records the reward. The promise is settled later by onAdClosed.
         */
        override fun onRewardEarned(advProvider: VipInfo, platformCode: Int?, transId: String?, transType: String?) {
            AppLogger.d(">>>")
            mapOf(PairFactory.create("task", "watchvideo"))
            rewardEarned = true
            this.platformCode = platformCode
            this.transId = transId
            this.transType = transType
        }

        private fun showAdIfVisible(autoPlay: Boolean, advProvider: VipInfo) {
            val activity = AnalyticsHelper.currentActivity()
            if (autoPlay && activity != null && activity.isAlive) {
                advProvider.showAd(activity)
            }
        }
    }

    /**
     * Missing parameters default to type 0 and empty strings. If hostActivity is null, no dialog
     * appears and the promise is never settled.
     */
    @HippyMethod(name = "showTurnPlate", isSync = true)
    fun showTurnPlate(params: HippyMap?, promise: Promise) {
        AppLogger.d("showTurnPlate $params")
        if (promise is PromiseImpl) {
            promise.setContext(context)
        }
        val type = params?.getInt("type") ?: 0
        val category = params?.getString("category") ?: ""
        val turntable_type = params?.getString("turntable_type") ?: ""
        val data = params?.getString("data") ?: ""
        ThreadUtils.runOnUiThread {
            hostActivity?.let { act ->
                PrizeGiftManager.showPrizeDialog(act, type, turntable_type, category, data, PrizeResultCallback(promise))
            }
        }
    }

    /**
     * Only onPrizeResults settles the promise, resolving "rewards" with "" when the result string
     * is null.
     */
    class PrizeResultCallback(private val promise: Promise) : PrizeGiftCallback {
        override fun onPrizeResults(prizeGiftResultsJsonStr: String?) {
            AppLogger.d("onPrizeResults $prizeGiftResultsJsonStr")
            val params = HippyMap()
            params.pushString("rewards", prizeGiftResultsJsonStr ?: "")
            promise.resolve(params)
        }

        override fun onUserBank(isSuccess: Boolean, userBankJsonStr: String?) {
            if (isSuccess) {
                val params = HippyMap()
                params.pushString("bank_data", userBankJsonStr)
            }
        }
    }
}
