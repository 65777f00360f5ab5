/*
 * Controls TopOn ad use by initializing the TopOn SDK until one attempt succeeds, looking up
 * per-place ad configs and creating providers only when the SDK is ready. The first attempt runs
 * when the object is first touched, with sec false. While the SDK is still uninitialized,
 * findAdConfig, shouldShowAds and createAdProvider each retry with sec true. Config lookups pass
 * their outcome, with the current initialized state, to AdStatusReporter.
 */
package com.lorrenia.quasato.shared.ad

import adtype.AdType
import advert.AdCallback
import advert.VipInfo
import android.content.Context
import app.AppInfo
import com.anythink.core.api.ATSDK
import com.applovin.sdk.AppLovinSdk
import com.unity3d.services.core.properties.ClientProperties
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.lorrenia.quasato.shared.ad.data.AdsStore
import com.lorrenia.quasato.shared.ad.rewarded.impl.TopOnAdProvider
import com.lorrenia.quasato.shared.ad.utils.AdStatusReporter
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import config.AppConfig
import crash.ErrorReporter
import intent.IntentFactory

object AdvHelper {
    /**
     * 标记 SDK 初始化状态，只初始化一次
     */
    private var initialized: Boolean = false

    /**
     * spasdk初始化，设置广告用户参数
     */
    private fun initSdk(sec: Boolean) {
        val appContext = AppContextHolder.requireAppContext().applicationContext
        // Returns before the initialized check, so initialized stays false and each later lookup
        // tries again and yields null or false.
        if (ATSDK.isEUTraffic(appContext) && !AppConfig.isEuTrafficAllowed()) {
            return
        }
        if (initialized) return
        // Any exception leaves initialized false so a later call can retry; the failure is
        // reported as status -2 and also sent to ErrorReporter.
        runCatching {
            //debug模式开关
            ATSDK.setNetworkLogDebug(false)
            initCustomMap()
            ATSDK.setChannel(AppInfo.getChannel())
            val appId = appContext.getString(R.string.topon_app_id)
            val appKey = appContext.getString(R.string.topon_app_key)
            ClientProperties.setApplicationContext(appContext)
            ATSDK.init(appContext, appId, appKey)
        }.onSuccess {
            initialized = true
            AdStatusReporter.reportInit("success", initialized, sec = sec)
        }.onFailure {
            AdStatusReporter.reportInit("error", initialized, -2, it.message, sec)
            "init with Exception msg: ${it.message}".let { msg ->
                ErrorReporter.report(AdInitException(msg))
            }
        }
    }

    private fun initCustomMap() {
        // 广告信息埋点加入自定义属性
        UserStore.instance.adsUserProps?.let { customMap ->
            ATSDK.initCustomMap(customMap)
        }

    }

    init {
        initSdk(false)
    }

    class AdInitException(private val errorMsg: String) : IllegalStateException(errorMsg)

    /**
     * Topon 广告类型判断
     */
    private fun isTopOnType(
        type: String?,
    ) = type == "topon" && isTopOnAvailable()

    /**
     * Topon 展示广告条件
     *
     * @return true 条件满足，可以展示topon广告
     */
    private fun isTopOnAvailable(): Boolean = AppInfo.isAdSupportedBuild()
            || AppInfo.isAdSupportedChannel()

    /**
     * 取出需要的广告，无法获取广告商配置的话return null
     */
    fun findAdConfig(adPlace: String): AdConfigBean? {
        if (adPlace.isBlank()) return null
        /**
         * Retries init on demand; if it still fails, no configs are read and the result is null.
         */
        if (!initialized) initSdk(true)
        val adsList = if (initialized) {
            AdsStore.instance.getAdConfigs()
        } else null
        /**
         * Returns the first config whose place matches; later duplicates are ignored.
         */
        return adsList?.find {
            it.place == adPlace
        }
    }

    /**
     * Only 900001 gets its own text; any other code, e.g. 900002, gets the default text. Both
     * append the suffix formatted with the code.
     */
    fun getErrorMessage(errorCode: Int): String =
        if (errorCode == 900001) {
            ResourceUtils.getString(SharedR.string.ad_error_900001) +
                    ResourceUtils.formatString(SharedR.string.ad_error_code_suffix, errorCode)
        } else {
            ResourceUtils.getString(SharedR.string.ad_error_default) +
                    ResourceUtils.formatString(SharedR.string.ad_error_code_suffix, errorCode)
        }

    /**
     * A null message becomes the text "null" through Kotlin string concatenation.
     */
    fun formatErrorMessage(errorCode: Int, message :String?): String =
        message + ResourceUtils.formatString(SharedR.string.ad_error_code_suffix, errorCode)


    /**
     * 获取广告配置
     */
    fun getAdConfigForPlace(adPlace: String?, pageName: String? = null): AdConfigBean? {
        if (adPlace.isNullOrBlank()) return null
        val adConfig = findAdConfig(adPlace)
        val adUnitItem = adConfig?.adUnitItem
        // Status 1 means no config or ad unit for the place, 5 means the type is not usable topon,
        // and 0 means the config is returned.
        if (adUnitItem == null) {
            AdStatusReporter.reportConfig(adPlace, initialized, 1, pageName = pageName)
            return null
        }
        // isTopOnType also requires a supported build or channel, so a topon unit on an
        // unsupported channel stops here with status 5.
        if (!isTopOnType(adUnitItem.type)) {
            AdStatusReporter.reportConfig(adPlace, initialized, 5, adUnitItem.type, pageName)
            return null
        }

        AdStatusReporter.reportConfig(adPlace, initialized, 0, adUnitItem.type, pageName)
        return adConfig
    }

    /**
     * Unlike shouldShowAds, this never triggers init and only reads the current flag.
     */
    fun isAdTypeEnabled(type: AdType): Boolean {
        return when (type) {
            AdType.TOPON -> {
                isTopOnAvailable() &&
                        initialized &&
                        !UserManager.instance.isVip() &&
                        !UserManager.instance.isPCGLinkHide &&
                        !IntentFactory.instance.isInSubMode();
            }
            else -> false
        }
    }

    /**
     * 是否展示广告
     */
    fun shouldShowAds(): Boolean {
        // Returns false while init keeps failing. Once initialized, it returns true only for
        // non-VIP users outside sub mode and without PCG link hiding.
        if (!initialized) initSdk(true)
        return if (initialized) {
            !UserManager.instance.isVip() &&
                    !UserManager.instance.isPCGLinkHide &&
                    !IntentFactory.instance.isInSubMode()
        } else {
            false
        }
    }

    fun isInitialized() = initialized

    fun showMediationDebugger2(ctx: Context){
        val sdk = AppLovinSdk.getInstance(ctx) // 获取 AppLovin SDK 实例
        sdk.showMediationDebugger() // 显示调试面板
    }

    fun trackAdShown(advProvider: VipInfo, page: String) {

    }

    fun trackAdClicked(advProvider: VipInfo, page: String) {

    }

    fun reportAdStatus(position: Int, status: Int, code: Int) {
        AdStatusReporter.reportStatus(position, status, code, initialized)
    }

    fun createAdProvider(adConfigBean: AdConfigBean, callback: AdCallback, pageName: String? = null): VipInfo? {
        // Requires adType exactly topon plus a supported build or channel. Init is then retried if
        // needed, and null is returned if it still fails.
        return if (adConfigBean.adType == "topon" && isTopOnType(adConfigBean.adType)) {
            if (!initialized) {
                initSdk(true)
            }
            if (initialized) {
                TopOnAdProvider(adConfigBean, callback, pageName)
            } else {
                null
            }
        } else {
            null
        }
    }
}
