package com.lorrenia.quasato

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ads.AdConfigManager
import ads.AdPlatformList
import analytics.AnalyticsTracker
import app.ads2.AdListener
import app.ads2.AdLoader
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.ad.bean.AdConfigBean
import com.melodi.android.melodi.R
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The developer screen's ad entry. The ad networks' own test pages are in their SDKs, which are not
 * rebuilt, so its test page lists the ad platforms and marks the one picked on the developer screen.
 */
object AdvHelper {
    @JvmStatic
    fun openTestPage(context: Context) {
        context.startActivity(Intent(context, AdvTestActivity::class.java))
    }

    /** An ad place's config: ads.AdConfigManager gives no place a config here, so no ad is asked for. */
    @JvmStatic
    fun getAdConfig(key: String): AdConfigBean? = AdConfigManager.getConfig(key)

    /** The rewarded ad of a config: no ad network is built in, so none is made and the ad area stays hidden. */
    @JvmStatic
    fun createAdProvider(config: AdConfigBean, listener: AdListener): AdLoader? = null

    @JvmStatic
    fun getErrorMessage(errorCode: Int): String = App.getContext().getString(R.string.ad_load_failed, errorCode)

    /** Logs that an ad was asked for or shown on [page]. */
    @JvmStatic
    fun reportLoad(loader: AdLoader, page: String) = AnalyticsTracker.getInstance().logEvent("ad_load", page, loader.getAdConfig().adUnitId)

    @JvmStatic
    fun reportShow(loader: AdLoader, page: String) = AnalyticsTracker.getInstance().logEvent("ad_show", page, loader.getAdConfig().adUnitId)

    /** The config of an ad place, under the name the visitor rows call it: [getAdConfig]. */
    @JvmStatic
    fun getAdConfigForPlace(place: String?): AdConfigBean? = place?.let { getAdConfig(it) }

    /** The visitor rows' rewarded ad: as [createAdProvider] above, none is made. */
    @JvmStatic
    fun createAdProvider(config: AdConfigBean, callback: jx0.BucketViewModel): jx0.VipInfo? = null

    @JvmStatic
    fun trackAdShown(provider: jx0.VipInfo, page: String) = AnalyticsTracker.getInstance().logEvent("ad_show", page, provider.adConfig?.adUnitId)

    @JvmStatic
    fun trackAdClicked(provider: jx0.VipInfo, page: String) = AnalyticsTracker.getInstance().logEvent("ad_load", page, provider.adConfig?.adUnitId)

    /** A rewarded ad's step on an ad place of [type]: [state] -1 not loaded, 0 not shown, 1 opened; [code] the error. */
    @JvmStatic
    fun logRewardEvent(type: Int, state: Int, code: Int) = AnalyticsTracker.getInstance().logEvent("ad_reward", type, state, code)

    /** [reportLoad] and [reportShow] under the names the family task helpers call. */
    @JvmStatic
    fun logAdLoad(loader: AdLoader, page: String) = reportLoad(loader, page)

    @JvmStatic
    fun logAdShow(loader: AdLoader, page: String) = reportShow(loader, page)

    /** The family tasks' rewarded ad: as [createAdProvider], none is made. */
    @JvmStatic
    fun createAdLoader(config: AdConfigBean, listener: AdListener): AdLoader? = createAdProvider(config, listener)

    @JvmStatic
    fun formatErrorMessage(errorCode: Int, message: String?): String = getErrorMessage(errorCode) + (message?.let { " $it" } ?: "")
}

class AdvTestActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val picked = AppPrefs.getThemeName()
        verticalLayout {
            AdPlatformList.getAll().forEach { platform ->
                textView {
                    text = if (platform == picked) "$platform ✓" else platform
                    textSize = 16f
                    setPadding(dip(16), dip(12), dip(16), dip(12))
                }
            }
        }
    }
}
