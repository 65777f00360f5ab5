/*
 * Application class that runs startup in every process. It sets app config everywhere, sets up
 * crash reporting everywhere except the ffmpeg process, and on API 28+ gives each process its own
 * WebView data directory. Only the main process goes on to storage, routing and the Dagger
 * component, and then, if StartupGuard allows, to SDK and crash-user setup. The built AppComponent
 * lives in the companion, and every static getter, including the context ones, reads it. Launches
 * from this context post a StartActByAppContextEvent on AppEventBus, and low memory in the main
 * process is reported before several caches are cleared.
 */
package app.core

import account.AccountManager2
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.webkit.WebView
import appinfo.AppConfig
import appinfo.BuildChannel
import base.AppEventBus
import base.CacheManager
import com.lorrenia.quasato.bean.StartActByAppContextEvent
import com.lorrenia.quasato.common.LocaleUtils
import com.lorrenia.quasato.core.store.MMKVHelper
import com.lorrenia.quasato.core.toolkit.CloseUtils
import com.lorrenia.quasato.core.toolkit.RoomInfoViewModel
import com.lorrenia.quasato.util.CacheCleaner
import com.lorrenia.quasato.util.CrashHelper
import crashmonitor.CrashMonitor
import crashreport.AppLogger
import crashreport.CrashReportConfig
import memory.MemoryReleaser
import resources.AppResources
import router.RouterHub
import sdk.SdkInitializer
import session.SessionManager
import startup.StartupGuard
import app.core.state.DarkModeChangedEvent
import tracing.StartupTracer
import tracking.ReportTracker
import user.UserManager
import java.io.File
import java.io.RandomAccessFile

class MelodiApplication : Application(), androidx.work.Configuration.Provider {
    private var debugMode = false
    private val crashCallback: CrashMonitor.Callback = InitCallback()

    /**
     * Second crash-report stage, traced as section B. It runs last in initApp, so it is reached
     * only in the main process and only when StartupGuard allowed init.
     */
    private fun initCrashReportDeferred() {
        try {
            StartupTracer.beginSection("initCrashReport B")
            CrashHelper.init()
        } finally {
            StartupTracer.endSection()
        }
    }

    private fun initWebViewDataDir() {
        // WebView.setDataDirectorySuffix exists only from API 28, so on older versions nothing is
        // done here.
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        // Each process needs a distinct suffix: the main process uses "main" and others use their
        // process suffix, so a suffix s gives the directory app_webview_s under dataDir.
        val webViewSuffix = if (RoomInfoViewModel.isMainProcess(this)) {
            "main"
        } else {
            RoomInfoViewModel.getProcessSuffix(this)
        }
        // A null or empty suffix is reported and no suffix is set for this process.
        if (webViewSuffix == null || webViewSuffix.isEmpty()) {
            AppLogger.report(IllegalStateException("suffix is null"))
        } else {
            try {
                // The platform rejects this call once a WebView has been used in the process, and
                // that failure lands in the outer catch and is reported.
                WebView.setDataDirectorySuffix(webViewSuffix)
                val webViewDir = File(dataDir, "app_webview_$webViewSuffix")
                val webViewLockFile = File(webViewDir, "webview_data.lock")
                // If the lock file exists, probe whether another process holds it: tryLock returns
                // null when it is held elsewhere, and an exception is treated the same way.
                if (webViewLockFile.exists()) {
                    var isLocked = false
                    val safeAccessFile = RandomAccessFile(webViewLockFile, "rw")
                    try {
                        val lock = safeAccessFile.channel.tryLock()
                        if (lock == null) {
                            isLocked = true
                        } else {
                            // A lock that was obtained is released at once, so the probe itself
                            // never keeps the file locked.
                            lock.close()
                        }
                    } catch (e: Exception) {
                        //其他进程锁定文件抛出异常
                        isLocked = true
                    } finally {
                        CloseUtils.closeQuietly(safeAccessFile)
                    }
                    // When the file is held elsewhere, it is deleted and recreated; failures here
                    // are ignored.
                    if (isLocked) {
                        try {
                            webViewLockFile.delete()
                            webViewLockFile.createNewFile()
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                }
            } catch (e: Exception) {
                e.message
                AppLogger.report(e)
            }
        }
    }

    /**
     * Logs every thread and VM policy violation instead of crashing, and only on API 28+.
     */
    private fun enableStrictMode() {
        if (Build.VERSION.SDK_INT >= 28) {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
        }
    }

    private fun enableStartupTrace() {
        StartupTracer.setEnabled(true)
    }

    /**
     * WebView setup runs in every process, and crash reporting in every process except ffmpeg;
     * everything else runs only in the main process. The StartupGuard check comes after
     * initComponent, so when init is refused, the router and AppComponent still exist and
     * getContext works, while SDKs and crash user info stay unset.
     */
    private fun initApp() {
        initAppConfig()
        initCrashReport()
        initWebViewDataDir()
        if (RoomInfoViewModel.isMainProcess(this)) {
            MMKVHelper.initialize()
            if (debugMode) {
                RouterHub.enableLogging()
                RouterHub.enableDebug()
            }
            RouterHub.init(this)
            initComponent()

            if (!StartupGuard.getInstance().isInitAllowed()) {
                return
            }
            SdkInitializer.init(this)
            SdkInitializer.start()
            initCrashReportUser()
            initCrashReportDeferred()
        }
    }

    /**
     * versionCode stays 1 if the package lookup fails. flavor is fixed to "prod", so the when
     * picks BuildChannel.CI_PROD.
     */
    private fun initAppConfig() {
        var versionCode = 1
        try {
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // 当前构建渠道
        val flavor = "prod"
        val channel = when (flavor) {
            "intl" -> BuildChannel.CI_INTL
            "prod" -> BuildChannel.CI_PROD
            else -> BuildChannel.DEV
        }
        AppConfig.init("melodi", false, channel, "8.27.2", versionCode)
    }

    /**
     * Skipped when isCurrentProcess("ffmpeg") is true. Elsewhere it registers AppLogger with a
     * config built from the two provider functions and starts CrashMonitor with crashCallback. The
     * finally block closes section A even if init throws.
     */
    private fun initCrashReport() {
        try {
            StartupTracer.beginSection("initCrashReport A")
            val isPlugProcess = RoomInfoViewModel.isCurrentProcess("ffmpeg")
            if (!isPlugProcess) {
                val userSign = CrashReportConfig(
                    AppChannelProvider,
                    AppSecretProvider
                )
                AppLogger.init("YOUR_CRASH_REPORT_APP_ID", "com.melodi.android.melodi", userSign)
                CrashMonitor.init(applicationContext, crashCallback)
            }
        } finally {
            StartupTracer.endSection()
        }
    }

    /**
     * Attaches user id, locale and country to AppLogger. In initApp it runs after initCrashReport
     * and SdkInitializer.start, and it uses the same ffmpeg-process exclusion.
     */
    private fun initCrashReportUser() {
        val isPlugProcess = RoomInfoViewModel.isCurrentProcess("ffmpeg")
        if (!isPlugProcess) {
            AppLogger.setUserInfo(
                UserManager.getUserId(),
                LocaleUtils.getLanguageCodeWithCountry(),
                LocaleUtils.getCountryCode(),
                "1326fbe2b2"
            )
        }
    }

    /**
     * Builds the Dagger graph from an AppModule on the application context and stores it in the
     * companion; every getter there reads this field.
     */
    private fun initComponent() {
        //初始化Dagger组件
        applicationComponent = DaggerAppComponent.builder().appModule(
            AppModule(applicationContext)
        ).build()

    }

    /**
     * Gives WorkManager a configuration built entirely from Builder defaults.
     */
    override fun getWorkManagerConfiguration(): androidx.work.Configuration {
        val builder = androidx.work.Configuration.Builder()
        return builder.build()
    }

    /**
     * Passed as a function rather than a value, and reads the user name from AccountManager2 each
     * time it is invoked.
     */
    private object AppSecretProvider :
        kotlin.jvm.functions.Function0<kotlin.String> {
        override fun invoke(): String {
            return AccountManager2.getInstance()
                .getUserName()
        }
    }

    /**
     * Reads the user id from AccountManager2 on each invoke; it is the first argument to
     * CrashReportConfig.
     */
    private object AppChannelProvider :
        kotlin.jvm.functions.Function0<kotlin.String> {
        override fun invoke(): String {
            return AccountManager2.getInstance()
                .getUserId()
        }
    }

    /**
     * onAttachReady has an empty body, so only super's work takes effect here.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        onAttachReady()
    }

    /**
     * Limited to the main process, because getContext needs the component, which only that process
     * builds.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (RoomInfoViewModel.isMainProcess(this)) {
            AppResources.refresh(getContext())
            DarkModeChangedEvent.updateFromConfiguration(newConfig)
        }
    }

    /**
     * Strict mode and tracing are switched on before super.onCreate so they cover everything after
     * it. All of initApp is wrapped in the APPLICATION_ON_CREATE section.
     */
    override fun onCreate() {
        if (debugMode) {
            enableStrictMode()
            enableStartupTrace()
        }
        super.onCreate()
        StartupTracer.beginSection(StartupTracer.Stage.APPLICATION_ON_CREATE.name)
        initApp()
        StartupTracer.endSection()
    }

    private fun onAttachReady() {
    }

    /**
     * The array overloads and the options overload post the event before launching.
     */
    override fun startActivities(intents: Array<out Intent>) {
        AppEventBus.getInstance().post(StartActByAppContextEvent())
        super.startActivities(intents)
    }

    /**
     * This overload posts only after super.startActivity returns, so listeners hear of the launch
     * only when that call did not throw.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        AppEventBus.getInstance().post(StartActByAppContextEvent())
    }

    override fun startActivities(intents: Array<out Intent>, options: Bundle?) {
        AppEventBus.getInstance().post(StartActByAppContextEvent())
        super.startActivities(intents, options)
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        AppEventBus.getInstance().post(StartActByAppContextEvent())
        super.startActivity(intent, options)
    }

    /**
     * Main process only: it reports low_memory with the user and session ids, then clears the
     * cache manager, the event bus, CacheCleaner and MemoryReleaser in that order.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (RoomInfoViewModel.isMainProcess(this)) {
            val userId = AccountManager2.getInstance().getUserId()
            ReportTracker.report(userId, "low_memory", SessionManager.getInstance().getSessionId())
            CacheManager.getInstance().clear()
            AppEventBus.getInstance().trimMemory()
            CacheCleaner.clear()
            MemoryReleaser.release()
        }
    }

    /**
     * Has no body of its own; its single instance is crashCallback, which is handed to
     * CrashMonitor.init.
     */
    class InitCallback internal constructor() : CrashMonitor.Callback

    /**
     * applicationComponent is lateinit with a private setter, so only initComponent assigns it.
     * Reading it through any getter below before then throws UninitializedPropertyAccessException,
     * and in non-main processes it is never assigned.
     */
    companion object {
        //全局Component
        @get:JvmName("applicationComponentValue")
        lateinit var applicationComponent: AppComponent
            private set

        @JvmStatic
        fun getApplicationComponent(): AppComponent {
            return applicationComponent
        }

        /** The component under the other names its callers use. */
        @JvmStatic
        fun appComponent(): AppComponent = applicationComponent

        @JvmStatic
        fun getAppComponent(): AppComponent = applicationComponent

        @JvmStatic
        fun getComponent(): AppComponent = applicationComponent

        /**
         * Returns the same AppComponent, not a WorkManager configuration.
         */
        @JvmStatic
        fun getWorkConfiguration(): AppComponent = applicationComponent

        @get:JvmName("workConfigurationValue")
        val workConfiguration: AppComponent
            get() = applicationComponent

        @get:JvmName("appContextValue")
        val appContext: Context
            get() = getContext()

        /** The application context under the other names its callers use. */
        @JvmStatic
        fun getAppContext(): Context = getContext()

        @JvmStatic
        fun getApplication(): Context = getContext()

        /**
         * Every context accessor above ends here, so all of them need the component to have been
         * built.
         */
        @JvmStatic
        fun getContext(): Context {
            return getApplicationComponent().context
        }
    }
}
