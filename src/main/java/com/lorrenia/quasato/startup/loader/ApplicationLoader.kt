/*
 * Runs the app's start-up setup as a Loader, driven by four lists of Errand records that pair a
 * no-argument function with a process filter and a failure message. load() queues the early tasks
 * on the main-thread scheduler and the AV-record task on the IO scheduler, runs the start-up tasks
 * inline in list order, and puts all deferred tasks into a single IO job before calling
 * onLoaded(). Each task passes through isProcessAllowed and then runTask, which traces it and
 * reports a failure without stopping the tasks after it. The setup also installs a listener that
 * reopens an entry screen when a non-whitelisted task root closes, and a login subscription that
 * refreshes user-bound services.
 */
package com.lorrenia.quasato.startup.loader

import account.AccountSync
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import appinfo.AppInfo
import cache.CacheManager
import chat.ChatShareSender
import com.melodi.android.melodi.R
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.lorrenia.quasato.push.util.NotificationUtils
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.activity.RouteJumpActivity
import com.lorrenia.quasato.activity.SettingsActivity
import com.lorrenia.quasato.activity.childrenprotect.CheckAgeActivity
import com.lorrenia.quasato.ashes.AshesService
import com.lorrenia.quasato.audio.Observable2
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.RoomInfoViewModel
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.practice.ImmersivePracticeActivity
import com.lorrenia.quasato.push.MapBuilder
import com.lorrenia.quasato.push.PushManager
import com.lorrenia.quasato.push.UserItems
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.security.HashtagTextUtils
import com.lorrenia.quasato.splash.SplashActivity
import com.lorrenia.quasato.startup.components.AppsFlyerInitializer
import com.lorrenia.quasato.startup.components.ChatInitializer
import com.lorrenia.quasato.startup.components.CronetInitializer
import com.lorrenia.quasato.startup.components.DatabaseInitializer
import com.lorrenia.quasato.startup.components.FacebookSdkInitializer
import com.lorrenia.quasato.startup.components.FirebaseAnalyticsInitializer
import com.lorrenia.quasato.startup.components.LifecycleInitializer
import com.lorrenia.quasato.startup.components.ProfileInstallerInitializer
import com.lorrenia.quasato.startup.components.RouterInitializer
import com.lorrenia.quasato.startup.components.StarLoggerAnalyticsInitializer
import com.lorrenia.quasato.user.guide.NuxGuideContactsActivity
import com.lorrenia.quasato.user.guide.NuxGuideFriendsActivity
import com.lorrenia.quasato.user.guide.NuxLanguageActivity
import com.lorrenia.quasato.user.guide.NuxPreferCountryActivity
import com.lorrenia.quasato.user.kit.TikTokLoginHelper
import com.lorrenia.quasato.user.login.LoginPageActivity
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.util.NetworkUtils
import com.lorrenia.quasato.util.RxErrorHandler
import com.lorrenia.startup.StartupConfig
import com.lorrenia.startup.StartupManager
import com.lorrenia.startup.model.LoggerLevel
import config.AppConfig
import decoration.ActivityStack
import decoration.MvpView
import downloader.LlsDownloader
import li.FilterManager
import gms.GoogleServices
import guide.GuideConfig
import imageload.AlbumImageLoadUtil
import loading.Loader
import logging.AppLogger
import logs.LogInitializer
import logs.LogUploader
import mainthread.RxSchedulers
import message.MessageCenter
import metrics.MomentsHeaderCountViewHolder
import network.connectivity.NetworkMonitor
import perf.PerformanceMonitor
import player.PlayerActionReceiver
import remoteconfig.RemoteConfigCenter
import requestlog.RequestEventListener
import route.RouteActivities
import rxhooks.RxErrorHooks
import schedulers.IoScheduler
import session.UserManager
import social.SocialManager
import net.StringResConfig
import tracing.StartupTracer
import java.util.Locale
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction0

class ApplicationLoader : Loader() {

    companion object {
        /**
         * Wraps the failure in ApplicationInitException, using the errand's message as its text,
         * and passes it to AppLogger; a null throwable reports nothing.
         */
        fun report(message: String, e: Throwable?) {
            e?.let {
                AppLogger.reportException(ApplicationInitException(message, it))
            }
        }
    }

    /**
     * Each of these tasks is queued separately on the main-thread scheduler rather than run
     * inline, so none of them has necessarily run by the time load() returns.
     */
    private val earlyTasks: List<Errand<KFunction0<Unit>>> =
        listOf(Errand("main", ::initBroadcast, ""),
            Errand("main", ::initDecoration, "avatar decoration"))

    /**
     * Queued as a separate IO job, so it can run at the same time as the inline start-up tasks and
     * the deferred batch.
     */
    private val avRecordTasks: List<Errand<KFunction0<Unit>>> =
        listOf(Errand("main", ::initAVRecordSDK, "init avRecordSdk"))

    /**
     * These run one after another on the thread that calls load(), so each task can count on the
     * ones above it having either finished or been reported as failed.
     */
    private val startupTasks: List<Errand<KFunction0<Unit>>> =
        listOf(Errand("main", ::initLLSDownloader, "file downloader setup"),
            Errand("main", ::initStartUp, "initStartUp"),
            Errand("main", ::initPerformance, "init performance"),
            Errand("main", ::initLog, "int log uploader"),
            Errand("main", ::initCache, "init cache"),
            Errand("main", ::initRxJavaPlugins, "init rxJava"),
            Errand("main", ::initLanguage, "init language"),
            Errand("main", ::initFeaturesConfig, "init FeaturesConfig"),
            Errand("main", ::registerBaseActivityFinishListener, "register BaseActivity FinishListener"),
            Errand("main", ::recordStartCount, "record startAppCount"),
            Errand("main", ::initNotification, "init notification"),
            Errand("main", ::initNetworkStatus, "init NetworkStatus"),
            Errand("main", ::initTiktok, "init Tiktok"),
            Errand("main", ::initSecurityConfig, "init SecurityConfig"),)

    /**
     * All of these share one IO job and so keep their list order among themselves; static
     * references such as CommonConfig::makeSurePath fit here because they are no-argument Unit
     * functions.
     */
    private val deferredTasks: List<Errand<KFunction0<Unit>>> =
        listOf(Errand("main", CommonConfig::makeSurePath, "init storage directory"),
            Errand("main", ::initGCM, "init GCM"),
            Errand("main", ::initGuideConfig, "init GuideConfig"),
            Errand("main", ::registerLoginEvent, "init LoginEvent"),
            Errand("main", ::initTwitter, "init twitter"),
            Errand("main", AshesService.Companion::start, "init AshesService"),
            Errand("main", ::initOfflineWebpages, "init offline webpages"),)


    class ApplicationInitException(message: String, cause: Throwable?) :
        Exception(message, cause)

    /**
     * A null process means every process, and "main" means the main process. T has to be both a
     * KFunction, so runTask can read its name for tracing, and a () -> Unit, so it can be invoked;
     * message is used only as the text of a failure report.
     */
    data class Errand<T>(val process: String?, val action: T, val message: String)
            where T : KFunction<Unit>, T : () -> Unit {}

    /**
     * Example: "MAIN" in the main process matches the case-insensitive check and returns true,
     * while "main" in any other process falls through to RoomInfoViewModel.isInProcess("main").
     */
    private fun isProcessAllowed(expect: String?): Boolean {
        if (expect == null) {
            return true
        }
        if (isMainProcess && (expect == "" || expect.equals("main", true))) {
            return true
        }
        return RoomInfoViewModel.isInProcess(expect)
    }

    /**
     * The trace section is named after the function, for example "initCache"; the finally block
     * closes it even when the task throws, so begin and end calls stay paired.
     */
    private fun runTask(errand: Errand<*>) {
        val tag = errand.action.name
        StartupTracer.beginSection(tag)
        try {
            (errand.action as () -> Unit).invoke()
        } catch (e: Throwable) {
            // Catching Throwable rather than Exception means that even Errors are reported and the
            // remaining tasks still run.
            report(errand.message, e)
        } finally {
            StartupTracer.endSection()
        }
    }

    override fun getPriority(): Int {
        return 0
    }

    override fun getApplicationContext(): Application {
        // Assumes the base context is an Application; any other context type would make this cast
        // throw.
        return super.getApplicationContext() as Application
    }

    override fun load() {
        for (errand in earlyTasks) {
            if (isProcessAllowed(errand.process)) {
                // The errand is captured in the lambda, so each queued job runs its own task even
                // after the loop has moved on.
                RxSchedulers.mainThread().schedule { runTask(errand) }
            }
        }
        for (errand in avRecordTasks) {
            if (isProcessAllowed(errand.process)) {
                IoScheduler.io().schedule { runTask(errand) }
            }
        }
        for (errand in startupTasks) {
            if (isProcessAllowed(errand.process)) {
                runTask(errand)
            }
        }
        // One job for the whole deferred list, so a slow task delays the deferred tasks after it
        // but not the inline start-up work.
        IoScheduler.io().schedule {
            for (errand in deferredTasks) {
                if (isProcessAllowed(errand.process)) {
                    runTask(errand)
                }
            }
        }
        // Called as soon as the inline tasks have returned; queued early, AV-record and deferred
        // tasks may still be pending at this point.
        onLoaded()
    }

    private fun initAVRecordSDK() {
        Observable2.getInstance().init(App)
    }

    /**
     * One PlayerActionReceiver is registered on the application context for all seven player
     * action strings, so it is tied to the application and not to any one screen.
     */
    private fun initBroadcast() {
        val receiver = PlayerActionReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.melodi.android.melodi.action.play")
        intentFilter.addAction("com.melodi.android.melodi.action.pause")
        intentFilter.addAction("com.melodi.android.melodi.action.close")
        intentFilter.addAction("com.melodi.android.melodi.action.next")
        intentFilter.addAction("com.melodi.android.melodi.action.prev")
        intentFilter.addAction("com.melodi.android.melodi.action.activity")
        intentFilter.addAction("com.melodi.android.melodi.action.like")
        applicationContext.registerReceiver(receiver, intentFilter)
    }

    class AnalyticsEventListener : RequestEventListener {

        /**
         * Forwards each finished request as an analytics event named eventName, with the URI,
         * result code, total time in milliseconds and size as fields.
         */
        override fun onRequestFinished(
            eventName: String,
            xUri: String,
            code: Int,
            totalCostMs: Long,
            size: Long,
        ) {
            AnalyticsTracker.track(
                eventName,
                AnalyticsTracker.AnalyticsEventBuilder().putString("x_uri", xUri).putInt("code", code)
                    .putLong("total_cost_ms", totalCostMs).putLong("size", size)
            )
        }
    }

    /**
     * Example: for a logged-out user getUserId() returns null, which becomes "" and then
     * "anonymousId", so the album image loader is always given a non-empty id before the cache
     * manager is initialised.
     */
    private fun initCache() {
        var userId: String = UserManager.getUserId() ?: ""
        if (TextUtils.isEmpty(userId)) {
            userId = "anonymousId"
        }
        AlbumImageLoadUtil.getInstance().setUserId(applicationContext, userId)
        CacheManager.getInstance().init(applicationContext)
    }

    private fun initDecoration() {
        MvpView.register(1, ActivityStack())
    }

    private fun initFeaturesConfig() {
        NetworkUtils.init(applicationContext)
    }

    private fun initGCM() {
        MapBuilder(AppInfo.getInstance()).start()
    }

    /** Brings the web pages kept for offline use up to date. */
    private fun initOfflineWebpages() {
        app.network.OfflineWebpageInitializer.initOfflineWebpages(applicationContext)
    }

    private fun initGuideConfig() {
        GuideConfig.getInstance().init(applicationContext)
    }

    private fun initLLSDownloader() {
        LlsDownloader.init(applicationContext)
    }

    /**
     * The default locale is read once, at start-up, and stored in CommonConfig; the two
     * StringResConfig fields are given the no-network title and the unknown-error message
     * resources.
     */
    private fun initLanguage() {
        CommonConfig.getInstance().setLocale(Locale.getDefault())
        GoogleServices.init(applicationContext)

        StringResConfig.titleResId = R.string.no_network_tips
        StringResConfig.messageResId = R.string.tip_unknown_error
    }

    /**
     * The logger is configured before the uploader is started and asked to check for pending
     * uploads, so the upload step works on an initialised log setup.
     */
    private fun initLog() {
        LogInitializer.with(applicationContext).init()
        LogUploader.getInstance().start()
        LogUploader.getInstance().checkUpload()
    }

    private fun initNetworkStatus() {
        NetworkMonitor.register(applicationContext)
    }

    private fun initNotification() {
        NotificationUtils.initChannels(applicationContext)
    }

    private fun initPerformance() {
        // Hooks the analytics listener into network request events, so each finished request is
        // turned into an AnalyticsEventListener event.
        MomentsHeaderCountViewHolder.setListener(AnalyticsEventListener())
        RequestCanceller.getInstance().init(applicationContext)
        PerformanceMonitor.start()
    }

    private fun initRxJavaPlugins() {
        try {
            // Installs RxErrorHandler as the global Rx error handler; any throwable while
            // installing it is caught, so the start-up tasks after this one still run.
            RxErrorHooks.setErrorHandler(RxErrorHandler())
        } catch (e: Throwable) {
            e.message
        }
    }

    private fun initSecurityConfig() {
        // security config init
        val channel: Int =
            ResourceUtils.getInteger(R.integer.tencent_turing_channel);
        val addressKey: String =
            ResourceUtils.getString(R.string.tencent_host_url_key);
        val appId: String = ResourceUtils.getString(R.string.tencent_captcha_appId);
        // The channel, key and app ID all come from bundled resources; only the server environment
        // is chosen at run time by AppConfig.
        HashtagTextUtils.init(channel, addressKey, appId, AppConfig.getServerEnv());

    }

    private fun initStartUp() {
        // startup module
        val startUpConfig = StartupConfig.Builder().setLoggerLevel(LoggerLevel.NONE).setDebug(false).setTimeout(8000L)
            .setErrorListener(StartupErrorListener()).build()
        // Ten initializers are handed to StartupManager together with a config that turns off
        // logging and debug mode, sets an 8000 ms timeout and routes errors to
        // StartupErrorListener.
        val initializers =
            listOf(FirebaseAnalyticsInitializer(),
                FacebookSdkInitializer(),
                AppsFlyerInitializer(),
                LifecycleInitializer(),
                StarLoggerAnalyticsInitializer(),
                CronetInitializer(),
                DatabaseInitializer(),
                ChatInitializer(),
                RouterInitializer(),
                ProfileInstallerInitializer())
        StartupManager.Builder().setConfig(startUpConfig).setInitializers(initializers)
            .setContext(applicationContext).build().start()
    }

    private fun initTiktok() {
        TikTokLoginHelper.init()
    }

    private fun initTwitter() {
        // The key and secret are read from string resources; because initTwitter is in the
        // deferred list, this setup runs on the IO job.
        val TWITTER_KEY: String = applicationContext.getString(R.string.sm_twitter_key)
        val TWITTER_SECRET: String = applicationContext.getString(R.string.sm_twitter_secret)
        val twitterAuthConfig = TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET)
        val config =
            TwitterConfig.Builder(applicationContext).logger(DefaultLogger(3)).twitterAuthConfig(twitterAuthConfig)
                .debug(true).build()
        Twitter.initialize(config)
    }

    /**
     * Example: on a first run the count is 0, so the first-launch flag is set and 1 is stored; on
     * the next run the count is 1, the flag is left untouched and 2 is stored.
     */
    private fun recordStartCount() {
        val startCount = AppPrefs.getStartAppCount()
        if (startCount < 1) {
            AppPrefs.setFirstLaunch(true)
        }
        AppPrefs.setStartAppCount(startCount + 1)
    }

    private fun registerBaseActivityFinishListener() {
        // The listener keeps this loader's Application, which redirectIfNeeded later compares by
        // identity.
        SMBaseActivity.addActivityListener(TaskRootRedirectListener(applicationContext))
    }

    // The listener list is static, so it outlives an application where one process runs several (the
    // test host): each loader's watch looks after its own application's screens only.
    private class TaskRootRedirectListener(private val application: Application) : SMBaseActivity.ActivityLifecycleListener {
        override fun onActivityFinishing(activity: SMBaseActivity) {
            // Unlike the back-press list, this one also includes ContentActivity,
            // NuxPreferCountryActivity and the full-screen guide, so finishing those as task root
            // does not reopen an entry screen. Entries written as string literals have to be kept
            // in step with the class names by hand.
            val whiteList = arrayOf(MainActivity::class.java.name,
                NuxGuideContactsActivity::class.java.name,
                NuxGuideFriendsActivity::class.java.name,
                LoginPageActivity::class.java.name,
                RouteActivities.getActivityName(),
                ContentActivity::class.java.name,
                RouteJumpActivity::class.java.name,
                SettingsActivity::class.java.name,
                NuxLanguageActivity::class.java.name,
                NuxPreferCountryActivity::class.java.name,
                CheckAgeActivity::class.java.name,
                "com.lorrenia.quasato.activity.childrenprotect.ParentalConsentActivity",
                "com.lorrenia.quasato.activity.childrenprotect.ParentalPurchaseActivity",
                ImmersivePracticeActivity::class.java.name,
                "com.lorrenia.quasato.splash.guide.FullScreenGuideActivity")
            redirectIfNeeded(activity, whiteList)
        }

        override fun onActivityBackPressed(activity: SMBaseActivity) {
            // Backing out of ContentActivity, NuxPreferCountryActivity or the full-screen guide as
            // task root is not covered by this list, so it does trigger a redirect.
            val whiteList = arrayOf(MainActivity::class.java.name,
                NuxGuideContactsActivity::class.java.name,
                NuxGuideFriendsActivity::class.java.name,
                LoginPageActivity::class.java.name,
                RouteActivities.getActivityName(),
                RouteJumpActivity::class.java.name,
                SettingsActivity::class.java.name,
                NuxLanguageActivity::class.java.name,
                CheckAgeActivity::class.java.name,
                "com.lorrenia.quasato.activity.childrenprotect.ParentalConsentActivity",
                "com.lorrenia.quasato.activity.childrenprotect.ParentalPurchaseActivity",
                ImmersivePracticeActivity::class.java.name)
            redirectIfNeeded(activity, whiteList)
        }

        // Reopens an entry screen when the last activity of the task is not a whitelisted one
        private fun redirectIfNeeded(activity: SMBaseActivity, whiteList: Array<String>) {
            try {
                val activityName = activity.javaClass.name
                var inWhiteList = false
                for (name in whiteList) {
                    if (activityName.equals(name, true)) {
                        inWhiteList = true
                        break
                    }
                }
                if (!inWhiteList && activity.isTaskRoot && activity.application === application) {
                    val intent = Intent()
                    if (!UserManager.isLoggedIn()) {
                        intent.setClass(activity, SplashActivity::class.java)
                    } else {
                        intent.setClass(activity, MainActivity::class.java)
                    }
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                // Any exception here is printed and swallowed, so a failed redirect never
                // interrupts the activity that is finishing or going back.
                e.printStackTrace()
            }
        }
    }

    /**
     * The subscription result is not kept, which is why the CheckResult lint warning is
     * suppressed; the subscription lasts as long as UserManager's login event stream.
     */
    @SuppressLint("CheckResult")
    private fun registerLoginEvent() {
        // Every LoginEvent runs this whole block, so push registration, alias binding, message
        // sync and the remote config fetch run again on each login.
        UserManager.getLoginEvents().subscribe { event: LoginEvent ->
            PushManager.register()
            PushManager.bindAlias()
            scheduleAnalyticsInit()
            ChatShareSender.onLogin()
            // UserManager is checked again here, so user items are refreshed only when it reports
            // a logged-in user at the time of the event.
            if (UserManager.isLoggedIn()) {
                UserItems.refresh();
            }
            AccountSync.onLogin();
            // The push token is uploaded and the tags refreshed only when a non-empty token is
            // already stored in AppPrefs.
            if (!TextUtils.isEmpty(AppPrefs.getPushToken())) {
                PushManager.uploadToken()
                PushManager.refreshTags()
            }
            PurseTaskManager.onRegisterSelf()

            MessageCenter.getInstance().refresh();
            MessageCenter.getInstance().sync()

            SocialManager.getInstance().onLogin()
            FilterManager.reload();

            RemoteConfigCenter.fetch();
        }
    }

    private fun scheduleAnalyticsInit() {
        // Runs initCache again on the background scheduler, so the image loader and cache pick up
        // the newly logged-in user's id in place of "anonymousId".
        IoScheduler.background().schedule { initCache() }
    }
}
