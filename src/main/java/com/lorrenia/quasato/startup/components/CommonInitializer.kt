/*
 * Runs startup setup marked with InitFrom priority 0, returning true for both main-thread flags.
 * create first wires up network and performance monitoring and routes AnalyticsTracker events into
 * AnalyticsTracker2. It then registers push, installs an AppInfoProxy and passes a fixed list of
 * activity class names to AnalyticsHelper. Last, it initializes FriendRelationFormatter and
 * FamilyMomentPresenter. Per-request network stats return through NetworkStatListener, which
 * builds an analytics event for each and sends it through trackSampled.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import com.lorrenia.quasato.activity.RouteJumpActivity
import com.lorrenia.quasato.activity.SettingsActivity
import com.lorrenia.quasato.activity.WebPageMiddleActivity
import com.lorrenia.quasato.activity.childrenprotect.CheckAgeActivity
import com.lorrenia.quasato.activity.childrenprotect.ParentalConsentActivity
import com.lorrenia.quasato.activity.childrenprotect.ParentalPurchaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.feature.login.entrance.LoginPageActivity
import com.lorrenia.quasato.main.MainActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.guide.NuxGuideContactsActivity
import com.lorrenia.quasato.user.guide.NuxGuideFriendsActivity
import com.lorrenia.quasato.user.guide.NuxLanguageActivity
import com.lorrenia.quasato.user.guide.NuxPreferCountryActivity
import com.lorrenia.quasato.utils.FamilyMomentPresenter
import com.lorrenia.startup.AppInitializer
import helper.AnalyticsHelper
import initorder.InitFrom
import netmonitor.NetworkMonitor
import perf.PerformanceMonitor
import monitor.PerformanceTracer
import tracking.AnalyticsTracker
import relation.FriendRelationFormatter
import config.AppConfig
import netcallback.SvgaCallback
import messaging.PushRegistrar
import appinfo.FirAppInfo
import proxy.AppInfoProxy

/**
 * 通用初始化器
 */
@InitFrom(priority = 0)
class CommonInitializer: AppInitializer<Unit>() {
    /**
     * Both flags are true, the reverse of AsyncInitializer and AudioSDKInitializer.
     */
    override fun callCreateOnMainThread(): Boolean = true

    override fun waitOnMainThread(): Boolean = true

    override fun create(context: Context) {
        // 初始化性能监听
        initPerformance()
        PushRegistrar.register(AppContextHolder.getAppContext())
        // Only this step is guarded. Any Throwable from setting the proxy is logged and startup
        // continues, while the other steps let exceptions propagate out of create.
        try {
            FirAppInfo.setAppInfoAndLoginProxy(AppInfoProxy())
        } catch (ignored: Throwable) {
            AppLogger.e(ignored)
        }
        registerStartMainExceptActivities()
        FriendRelationFormatter.init(AppContextHolder.getAppContext())
        FamilyMomentPresenter.init()
    }

    private fun initPerformance() {
        // The network listener is installed before the performance monitors start up.
        NetworkMonitor.setListener(NetworkStatListener())
        PerformanceMonitor.getInstance().init(AppContextHolder.getAppContext())
        PerformanceTracer.init()
        // Adapter: each AnalyticsTracker event name is forwarded to AnalyticsTracker2.track, with
        // its params put into a new EventBuilder through putAll.
        AnalyticsTracker.setReporter { event, params -> AnalyticsTracker2.track(event, AnalyticsTracker2.EventBuilder().putAll(params)) }
    }

    private fun registerStartMainExceptActivities() {
        // Names come from ::class.java.name, so they follow a rename or package move. A new
        // activity that needs the same treatment has to be added to this list by hand.
        AnalyticsHelper.addStartMainExceptActivities(
            MainActivity::class.java.name,
            NuxGuideContactsActivity::class.java.name,
            NuxGuideFriendsActivity::class.java.name,
            LoginPageActivity::class.java.name,
            RouteJumpActivity::class.java.name,
            SettingsActivity::class.java.name,
            NuxLanguageActivity::class.java.name,
            NuxPreferCountryActivity::class.java.name,
            CheckAgeActivity::class.java.name,
            ParentalConsentActivity::class.java.name,
            ParentalPurchaseActivity::class.java.name,
            WebPageMiddleActivity::class.java.name)
    }

    /**
     * Installed by initPerformance through NetworkMonitor.setListener, and called once for each
     * reported request.
     */
    class NetworkStatListener : SvgaCallback {
        override fun reportRequest(
          eventName: String,
          xUri: String,
          domain: String,
          statusCode: Int,
          totalCostMs: Long,
          totalSize: Long,
          isQuicUsed: Boolean
        ) {
            // The QUIC setting is read on each report, so a change to it applies from the next
            // request onward.
            val quicEnable = AppConfig.isQuicEnabled()
            val builder = AnalyticsTracker2.EventBuilder()
                .putString("x_uri", xUri)
                .putString("domain", domain)
                .putInt("code", statusCode)
                .putLong("total_cost_ms", totalCostMs)
                .putLong("size", totalSize)
                .putBoolean("is_quic_negotiation_enable", quicEnable)
            // is_quic_used is added only when QUIC negotiation is enabled. When it is off, the
            // event has no is_quic_used key at all rather than a false value.
            if (quicEnable) {
                builder.putBoolean("is_quic_used", isQuicUsed)
            }
            // The event name comes from the caller, so each request type reports under its own
            // name, and every event shares the same sampling argument.
            AnalyticsTracker2.trackSampled(eventName, builder, 1000)
        }
    }

}
