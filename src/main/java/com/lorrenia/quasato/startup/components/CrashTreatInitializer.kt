/*
 * Sets up error reporting at startup. Firebase reporting is configured first, with the user id,
 * language and country. Then a crash handler config is built from the CI environment, version,
 * channel, CrashCustomKeys and a list of filter rules, and the reporter is started with it. The
 * handler setup is wrapped in a startup trace section.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import appinfo.AppInfo
import appinfo.CiEnv
import com.lorrenia.quasato.common.AppEnvironment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.startup.AppInitializer
import crash.CrashFilterRule
import crash.CrashReporter
import crash.CrashTreatConfig
import crash.ErrorReporter
import crashcallback.CrashCallback
import tracing.StartupTracer

/**
 * Crash 服务初始化
 *
 */
class CrashTreatInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = false

    override fun create(context: Context) {
        customizeFirebase()
        // 初始化异常监听
        initCrashHandler()
    }

    private fun customizeFirebase() {
        ErrorReporter.setupFirebase(
            UserManager.getUserId(),
            AppEnvironment.getLanguageCodeWithCountry(),
            AppEnvironment.getCountryCode(),
            "YOUR_MONITOR_APP_ID",
        )
    }

    private fun initCrashHandler() {
        // The finally block ends the trace section even if building the config or starting the
        // reporter throws, so begin and end stay paired; the exception itself still leaves create.
        try {
            StartupTracer.beginSection("initCrashHandler")
            val builder = CrashTreatConfig.Builder()
            builder.setDebug(false)
            builder.setEnabled(true)
            // Production is true only when the CI environment is CI_PROD; every other environment
            // is reported as non-production.
            builder.setProduction(AppInfo.getCiEnv() == CiEnv.CI_PROD)
            builder.setAppVersion(AppInfo.getVersionName())
            builder.setChannel(AppInfo.getChannel())
            builder.setCustomKeys(CrashCustomKeys)
            // Each rule names an exception class and may add a message, a file (class) and a
            // method. Nested classes are written with an escaped $, so the string holds the JVM
            // binary name, e.g.
            // android.app.RemoteServiceException$CannotDeliverBroadcastException.
            builder.setFilters(
                CrashFilterRule(exception = "com.lorrenia.quasato.feature.develop.exception.DevelopTestException"),
                CrashFilterRule(
                    exception = "android.app.RemoteServiceException",
                    message = "Context.startForegroundService() did not then call Service.startForeground()"
                ),
                CrashFilterRule(exception = "android.app.RemoteServiceException", message = "Bad notification"),
                CrashFilterRule(
                    exception = "android.app.RemoteServiceException\$CannotDeliverBroadcastException",
                    message = "can't deliver broadcast"
                ),
                CrashFilterRule(file = "org.chromium.content.browser.ContentViewCoreImpl", method = "destroy", exception = "java.lang.NullPointerException"),
                CrashFilterRule(file = "org.chromium.ui.base.DeviceFormFactor", method = "isTablet", exception = "android.content.res.Resources\$NotFoundException"),
                CrashFilterRule(file = "org.chromium.ui.base.ViewAndroidDelegate", method = "startDragAndDrop", exception = "android.content.res.Resources\$NotFoundException"),
                CrashFilterRule(file = "android.view.MotionEvent", method = "nativeGetAxisValue", exception = "java.lang.IllegalArgumentException"),
                CrashFilterRule(file = "android.widget.Editor", method = "touchPositionIsInSelection", exception = "java.lang.NullPointerException"),
                CrashFilterRule(
                    file = "java.net.InetSocketAddress",
                    method = "checkPort",
                    exception = "java.lang.IllegalArgumentException",
                    message = "port out of range:"
                ),
            )

            // Starts reporting with the context from AppContextHolder rather than the create
            // parameter, and with CrashCallback as its callback.
            CrashReporter.start(AppContextHolder.get(), builder.build(), CrashCallback)
        } finally {
            StartupTracer.endSection()
        }
    }
}
