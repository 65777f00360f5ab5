/*
 * Starts the app process. attachBaseContext prepares the early context holders before anything
 * else runs. onCreate returns early for processes whose names contain ":ashes", ":pushservice" or
 * ":mcService", and otherwise runs the startup sequence inside a trace span. The class also
 * supplies the WorkManager configuration, which wraps initialization and scheduling failures with
 * their stage name and sends them to ErrorReporter. Memory callbacks differ by process:
 * onLowMemory clears several caches only in the main process, while onTrimMemory forwards every
 * level to Glide in any process.
 */
package com.lorrenia.quasato

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.StrictMode
import androidx.core.util.Consumer
import androidx.work.Configuration as WorkConfiguration
import appcontext.ContextInit
import appinfo.AppInfo
import appinfo.BuildType
import cache.EventBus
import cache.ImageCacheManager
import cleanup.CacheCleaner
import com.bumptech.glide.Glide
import com.therouter.i_2
import com.therouter.j_2
import com.therouter.router.g_2
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.exception.WorkManagerException
import com.lorrenia.quasato.main.MainActivity
import com.lorrenia.quasato.shared.models.event.ThemeChangeEvent
import com.lorrenia.quasato.smhook.NativeHook
import com.lorrenia.quasato.splash.SplashActivity
import com.lorrenia.quasato.startup.loader.AppInitLoader
import com.lorrenia.quasato.startup.loader.ReportLoader
import com.lorrenia.quasato.startup.loader.SplashLoader
import com.lorrenia.quasato.user.UserManager
import config.AppConfig
import config.BuildInfo
import config.StartupTasks
import crash.CrashReporter
import dalvik.system.ZipPathValidator
import launch.AnalyticsHelper
import launch.TaskCallback
import locale.TranslateDefaults
import memory.MemoryReporter
import perf.PerfMonitor
import perf.SessionTracker
import proto.ProtoInit
import report.ErrorReporter
import router.RouterBridge
import routing.ComponentFactory
import routing.ErrorHandler
import routing.ProcessInterceptor
import routing.ServiceListener
import session.SessionCache
import startup.StartupTracker
import threading.ThreadUtils
import trace.FriendRelationFormatter

class QuasaToApplication : Application(), WorkConfiguration.Provider {

    /**
     * When true, onCreate applies the StrictMode policies and turns on FriendRelationFormatter
     * reporting, and both happen before super.onCreate.
     */
    private var strictModeEnabled = false

    /**
     * Android calls this before any content provider is created and before onCreate, so anything
     * set up here is already available to providers and to every process, including the secondary
     * ones that onCreate leaves early.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ProtoInit.init(this)
        // The holder gets the Application itself, while ContextInit below gets the raw base
        // context.
        AppContextHolder.attach(this)
        j_2.i(false)
        ContextInit.init(base)
    }

    /**
     * WorkManager reads this provider when it initializes on demand, and each read builds a new
     * configuration.
     */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder()
            .setInitializationExceptionHandler(createWorkErrorHandler("initialize"))
            .setSchedulingExceptionHandler(createWorkErrorHandler("scheduling"))
            .build()

    /**
     * Returns a Consumer that tags each failure with its stage, "initialize" or "scheduling",
     * before passing it to reportWorkError.
     */
    private fun createWorkErrorHandler(stage: String) = Consumer<Throwable> { throwable ->
        reportWorkError(stage, throwable)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Secondary processes skip the translation and theme refresh.
        if (NetworkUtils2.isMainProcess(this)) {
            TranslateDefaults.init(this)
            ThemeChangeEvent.onConfigurationChanged(newConfig)
        }
    }

    override fun onCreate() {
        if (strictModeEnabled) {
            enableStrictMode()
            initReporting()
        }
        super.onCreate()

        // processName may be null, and "== true" makes null count as no match, so full startup
        // then goes ahead; a name such as "pkg:pushservice" matches by substring and returns here.
        val processName = NetworkUtils2.processName()
        // secondary processes skip the full startup
        if (processName?.contains(":ashes") == true ||
            processName?.contains(":pushservice") == true ||
            processName?.contains(":mcService") == true
        ) {
            return
        }

        FriendRelationFormatter.trackStart("APPLICATION_ON_CREATE")
        initStartupTasks()
        FriendRelationFormatter.trackEnd()
    }

    /**
     * ZipPathValidator exists only from API 34, hence the version gate. clearCallback removes the
     * platform's default check on zip entry names for this process, and any Throwable it raises is
     * ignored so startup continues.
     */
    private fun clearZipPathCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                ZipPathValidator.clearCallback()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Both policies are limited to API 28 and above, and with penaltyLog alone each violation is
     * only logged.
     */
    private fun enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build(),
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build(),
            )
        }
    }

    private fun initReporting() {
        FriendRelationFormatter.setEnabled(true)
    }

    /**
     * Only the main process reports the event and clears caches. The activity name may be null
     * when no activity is current.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (NetworkUtils2.isMainProcess(this)) {
            MemoryReporter.report(
                AnalyticsHelper.currentPage(),
                AnalyticsHelper.currentActivity()?.javaClass?.simpleName,
                "low_memory",
                SessionTracker.current().sessionId
            )
            PerfMonitor.stop()
            Glide.get(this).b()
            ImageCacheManager.instance().clear()
            EventBus.getDefault().clearCache()
            SessionCache.clear()
            CacheCleaner.trim()
        }
    }

    /**
     * Every level goes to Glide.trimMemory in every process, and TRIM_MEMORY_UI_HIDDEN gets one
     * more Glide call first.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).b()
        }
        Glide.get(this).trimMemory(level)
    }

    /**
     * Runs on the calling thread in the order listed, except the native hook, which is handed to
     * ThreadUtils and may finish after this method returns.
     */
    private fun initStartupTasks() {
        initAppConfig()
        StartupTasks.run()
        initTracking()
        StartupTracker.start()
        clearZipPathCallback()
        initNativeHook()
        initRouter(this)
        initLoaders(this)
    }

    /**
     * runCatching absorbs any exception from init or setUser, so a crash-reporter failure cannot
     * stop the remaining startup steps. The last argument says whether AppConfig.trackingId() is
     * empty.
     */
    private fun initTracking() {
        if (CrashReporter.isEnabled && NetworkUtils2.isMainProcess(this)) {
            runCatching {
                CrashReporter.init(
                    this,
                    "2025-11-13-09-40_d8cad54b14_release",
                    BuildInfo.channel(),
                    UserManager.userId()
                )
                CrashReporter.setUser(
                    this,
                    BuildInfo.channel(),
                    UserManager.userId(),
                    AppConfig.trackingId().isEmpty()
                )
            }
        }
    }

    /**
     * The arguments are matched by position only, so any change must follow the parameter order of
     * AppInfo.configure. The two activity classes are passed as classes, not instances.
     */
    private fun initAppConfig() {
        AppInfo.configure(
            "tunelyGoogle",
            false,
            BuildType.CI_PROD,
            "8.98.4",
            85898401,
            "com.tunely.android.tunely",
            SplashActivity::class.java,
            MainActivity::class.java,
            "googleplay",
            "2025-11-13-09-40_d8cad54b14_release",
            "google play",
            "ddns.backend.example",
            "https://singalong-app.example/api/v16",
            "https://api.tunely.example",
            "https://www.facebook.com/singalong/",
            "mld",
            "Android",
            false,
            "https://track.tunely.example/events/",
        )
    }

    /**
     * The loaders are added in the order AppInitLoader, SplashLoader, ReportLoader, after
     * AnalyticsHelper.init has been given the context.
     */
    private fun initLoaders(context: Context) {
        AnalyticsHelper.init(context)
        AnalyticsHelper.addLoader(AppInitLoader())
        AnalyticsHelper.addLoader(SplashLoader())
        AnalyticsHelper.addLoader(ReportLoader())
        AnalyticsHelper.addTask(0, ErrorCallback())
    }

    /**
     * Only the main process loads the hook, and it does so on a background thread, so code that
     * runs after startup cannot assume it is ready.
     */
    private fun initNativeHook() {
        if (NetworkUtils2.isMainProcess(this)) {
            ThreadUtils.execute {
                loadNativeHook()
            }
        }
    }

    private fun initRouter(context: Context) {
        RouterBridge.init(context)
        i_2.j(context, false)
        g_2.i(ComponentFactory())
        g_2.k(ProcessInterceptor())
        g_2.k(ServiceListener())
        g_2.o(ErrorHandler())
    }

    /**
     * Success is ignored and each error goes to ErrorReporter. The class is nested, not inner, so
     * it keeps no reference to the Application.
     */
    class ErrorCallback : TaskCallback {
        override fun onSuccess() {
        }

        override fun onError(e: Throwable) {
            ErrorReporter.report(e)
        }
    }

    companion object {
        private fun loadNativeHook() {
            NativeHook.init()
        }

        /**
         * Wrapping in WorkManagerException with the stage lets reports tell initialization
         * failures apart from scheduling failures.
         */
        private fun reportWorkError(stage: String, throwable: Throwable) {
            ErrorReporter.report(
                WorkManagerException(stage, throwable)
            )
        }
    }
}
