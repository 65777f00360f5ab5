/*
 * Hosts the main screen: onCreate inflates the layout that holds MainFragment, forwards the launch
 * intent to it, wires RxBus subscriptions, lifecycle observers and an audio-becoming-noisy
 * receiver, and queues one-off work for the first moment the main thread goes idle. Each onResume
 * may redirect to the privacy launch page, drains a pending sticky push event, runs first-resume
 * tasks and then tries to show the share popup, retrying on a 10-second timer while popups are
 * blocked. Back presses pass through a fixed chain that ends in a press-twice-to-leave rule. Rx
 * subscriptions are handed to addDispose, while the receiver and the share timer are released in
 * onDestroy.
 */
package com.lorrenia.quasato.main

import activitytracker.ActivityTracker
import adevents.AdRefreshEvent
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import api.ApiSubscriber
import appevents.CloseActivityEvent
import appevents.TrendGuideEvent
import apphelper.AppHelper
import apphelper.FocusHelper
import com.melodi.android.melodi.R
import com.lorrenia.ktvlib.view.dialog.followktv.FollowDialogManager
import com.lorrenia.quasato.activity.childrenprotect.CheckAgeActivity
import com.lorrenia.quasato.common.AppData
import com.lorrenia.quasato.contest.MainH5ActivityFloatManager
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.party.util.UserRecallBarManager
import com.lorrenia.quasato.flowbit.FlowBitManager
import com.lorrenia.quasato.mainpopup.MainPopupManager
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.playerold.BecomingNoisyReceiver
import com.lorrenia.quasato.purchase.pay.manager.PurchaseManager
import com.lorrenia.quasato.push.PushEvent
import com.lorrenia.quasato.push.recommend.RecommendNotificationService
import com.lorrenia.quasato.push.util.NotificationUtils
import com.lorrenia.quasato.push.util.PushChannelHelper
import com.lorrenia.quasato.push.util.PushStatusReporter
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.share.ShareRecordActivityHelper
import com.lorrenia.quasato.shared.ad.utils.AnalyticsInitializer
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.log.server.ReportConfig
import com.lorrenia.quasato.shared.models.event.AppForegroundChangeEvent
import com.lorrenia.quasato.shared.view.guideview.Guide
import com.lorrenia.quasato.strategy.StrategyBadgeHelper
import com.lorrenia.quasato.trend.main.TrendMainFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabChannel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.LogoutEvent
import com.lorrenia.quasato.user.model.UserModel
import config.AppInfo
import config.RemoteConfig
import debug.DebugHelper
import devicetoken.DeviceTokenRepository
import events.CollectionExtKt
import events.TypeVolumeKeyDownEvent
import fcm.FcmTokenRegistravTask
import flutter.FlutterPreloader
import http.HttpClient
import idle.IdleCleaner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import launch.LaunchRouter
import launchpage.LaunchPage
import login.LoginState
import logout.LogoutHelper
import logreport.TimerSettings
import pending.PendingLinkStore
import perf.PerfTracker
import popup.ActivityDisposer
import popup.PopupHelper
import pushhandler.PushEventHandler
import pushinfo.PushInfoManager
import pushinit.PushInitializer
import queue.QueueHelper
import recommend.RecommendPushGuard
import router.DeepLinkRouter
import rxbus.RxBus
import rxbus.RxSchedulers
import service.ServiceProvider
import session.StatsSession
import settings.AppSettings
import sharerecord.ShareRecordActivityHost
import sharerecord.ShareRecordActivityInterface
import startup.StartupMonitor
import stats.StatsEventType
import stats.StatsReporter
import tabs.TabPreloader
import thread.ThreadUtils
import tiktok.ServiceHelper
import timeutil.DateFormatUtil
import trendevents.ClearTrendEvent
import visibility.ActivityVisibilityTracker
import java.util.concurrent.TimeUnit

class MainActivity : SMBaseActivity(), ActivityDisposer, ShareRecordActivityHost {
    private var httpClient: HttpClient = ServiceProvider.getHttpClient()
    private var appData: AppData? = AppData.getInstance()
    /**
     * Last user id seen while logged in on resume; it is overwritten only when UserManager reports
     * a different id.
     */
    private var cachedUserId: String? = null
    private val becomingNoisyFilter = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
    private val becomingNoisyReceiver = BecomingNoisyReceiver()
    /**
     * Set before CheckAgeActivity is started, so the age check opens that screen at most once per
     * activity instance, even if user info loads again.
     */
    private var ageVerifyChecked = false
    private var mainFragment: MainFragment? = null
    private var shareRecordHelper: ShareRecordActivityHelper? = null
    /**
     * Guards runStartupTasksOnce so loadUserInfo runs on the first resume that gets past the
     * privacy check, not on later resumes.
     */
    private var startupTasksDone = false
    /**
     * Pending retry timer for the share popup; while non-null no further timer is scheduled, and
     * only disposeShareTimer resets it to null.
     */
    private var shareTimerDisposable: Disposable? = null
    /**
     * Wall-clock time of the last back press that showed the leave toast; starting at 0 makes the
     * first press always show the toast.
     */
    private var lastBackPressTime = 0L

    fun getAppData(): AppData? {
        return this.appData
    }

    fun getHttpClient(): HttpClient {
        return this.httpClient
    }

    fun setAppData(p: AppData?) {
        this.appData = p
    }

    fun setHttpClient(value: HttpClient) {
        this.httpClient = value
    }

    override fun addDispose(disposable: Disposable) {
        super.addDispose(disposable)
    }

    override fun setupStatusBar() {
    }

    private fun initFlutterPreload() {
        if (RemoteConfig.getBoolean("enable_flutter_preload")) {
            // Only runs when the remote flag is on; the application context is used so the preload
            // does not hold this activity.
            FlutterPreloader.preload(AppContextHolder.get(), null)
        }
    }

    private fun findMainFragment() {
        // Must run after setContentView, because the fragment is declared in activity_main and is
        // only found once that layout is inflated.
        mainFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as MainFragment?
    }

    private fun initFloatManager() {
        val mainH5ActivityFloatManager = MainH5ActivityFloatManager(this, lifecycle)
        mainH5ActivityFloatManager.scheduleFloatUpdate(false)
    }

    private fun registerIdleHandler() {
        // Looper.myQueue returns the queue of the calling thread; this is called from onCreate, so
        // the handler lands on the main thread.
        val messageQueue = Looper.myQueue()

        // Runs once, the first time the main thread becomes idle
        messageQueue.addIdleHandler {
            StartupMonitor.getInstance().onIdle()
            IdleCleaner.clean()
            val model: ReportConfig? = Gsons.get().fromJson(UserStore.deviceModel, ReportConfig::class.java)
            // -1 marks an unset bound, so the report timer is only scheduled when the stored JSON
            // parses and both start and end times are set.
            if (model != null && model.startTime != -1L && model.endTime != -1L) {
                TimerSettings.schedule(model.startTime, model.endTime)
            }
            // Returning false tells the MessageQueue to remove this IdleHandler after this call.
            false
        }
    }

    private fun initTrendTabsObserver() {
        val observer = object : ApiSubscriber<TrendTabChannel>() {
            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onSuccess(result: TrendTabChannel) {
                // An empty tab list leaves every stored setting untouched, including the tab
                // position and play-time defaults below.
                if (result.tabs.isEmpty()) {
                    return
                }
                val hasTrendTab = result.tabs.any { it.categoryId == 7 } == true
                val hasClubTab = result.tabs.any { it.categoryId == 33 } == true

                // The trend guide event is posted only when a category-7 tab exists, the guide
                // flag is set and at least 86,400,000 ms (24 hours) have passed since the stored
                // guide time.
                if (hasTrendTab && AppSettings.isTrendGuideShown() && System.currentTimeMillis() - AppSettings.getTrendGuideTime() >= 86400000) {
                    RxBus.getDefault().post(TrendGuideEvent())
                }
                // A missing defaultId falls back to position 2.
                UserStore.setTabPosition(result.defaultId?.toInt() ?: 2)
                result.feedDurationAllExposeNum?.let {
                    AppSettings.setTrendPreloadCount(it.toInt())
                }
                result.feedDurationAllTime?.let {
                    AppSettings.setTrendCacheDuration(it.toLong())
                }
                // Pinned is true only when a category-33 tab is present and auto refresh is off;
                // otherwise it is written back as false.
                UserStore.setPinned(hasClubTab && !UserStore.isAutoRefreshEnabled)
                if (UserStore.isSoundEnabled) {
                    RxBus.getDefault().post(ClearTrendEvent())
                }
                result.tabs.firstOrNull { it.categoryId == 1 }?.let {
                    UserStore.setBadgeCount2(it.sortOrder ?: 0)
                }
                result.tabs.firstOrNull { it.categoryId == 33 }?.let {
                    UserStore.setLastSelectedCount(it.sortOrder ?: 0)
                }
                // recordCacheDuration is multiplied by 1000 to get milliseconds, e.g. 120 becomes
                // 120,000; when it is null the default is 90 × 60 × 1000 = 5,400,000 ms.
                AppSettings.setLongPlayTime(result.recordCacheDuration?.times(1000) ?: 90 * 60 * 1000L)
            }

            override fun onFinish() {
            }
        }
        // The cache transformer is keyed "trend_tabs"; the request is subscribed on the io
        // scheduler and its disposable is handed to addDispose.
        httpClient.request(AppSettings.getApiUrl())
            .compose(RxSchedulers.cache("trend_tabs", TrendTabChannel::class.java))
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
        addDispose(observer.disposable)
    }

    private fun checkAgeVerification() {
        val currentUser: UserModel? = UserStore.currentUser
        // Needs a cached user that is flagged for age verification; with no current user nothing
        // happens.
        if (currentUser != null && currentUser.isNeedAgeVerify && !ageVerifyChecked) {
            ageVerifyChecked = true
            CheckAgeActivity.start(this, false, false)
        }
    }

    private fun loadUserInfo() {
        val observer = object : ApiSubscriber<UserModel>() {
            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onSuccess(result: UserModel) {
                // The flag is checked here as well as inside checkAgeVerification, so a repeated
                // successful fetch does nothing once the screen has been opened.
                if (!ageVerifyChecked) {
                    checkAgeVerification()
                }
            }

            override fun onFinish() {
            }
        }
        UserManager.fetchCurrentUser().subscribe(observer)
        addDispose(observer.disposable)
    }

    private fun checkNotificationPermission() {
        val app = AppSettings
        // The request is skipped only when it was made before, has a positive timestamp and that
        // timestamp passes DateFormatUtil.isWithinDay; otherwise permission is requested with
        // source "main".
        if (app.isNotificationPermissionRequested() &&
            app.getNotificationPermissionRequestTime() > 0 &&
            DateFormatUtil.isWithinDay(app.getNotificationPermissionRequestTime())
        )
            return
        NotificationUtils.requestNotificationPermission(this, "main")
    }

    private fun initAnalytics() {
        // If the tracker is already ready it is just started; otherwise the initializer is run,
        // which is also what an AdRefreshEvent triggers.
        if (AnalyticsTracker2.isReady()) {
            AnalyticsTracker2.start(this)
        } else {
            AnalyticsInitializer.getInstance(this).initialize(this)
        }
    }

    private fun moveToBackground() {
        try {
            // Sends the whole task to the back instead of finishing, so the activity and its state
            // stay alive; any exception here is swallowed.
            moveTaskToBack(true)
        } catch (e: Exception) {
        }
    }

    private fun disposeShareTimer() {
        shareTimerDisposable?.dispose()
        shareTimerDisposable = null
    }

    override fun getShareRecordActivityInterface(): ShareRecordActivityInterface? {
        return shareRecordHelper
    }

    override fun getSourceName(): String {
        val sourceName = super.getSourceName()
        // An empty or null source from the base class is reported as "splash".
        if (TextUtils.isEmpty(sourceName)) {
            return "splash"
        }
        return sourceName!!
    }

    override fun getName(): String {
        return "MainActivity"
    }

    override fun getCurrentPageName(): String {
        // Asks the fragment only while it is added; a null or empty page name falls back to
        // "main".
        val pageName = if (mainFragment?.isAdded == true) mainFragment?.getCurrentPageName() else null
        return if (!TextUtils.isEmpty(pageName)) {
            pageName!!
        } else "main"
    }

    override fun getCurrentTab(): String? {
        return if (mainFragment?.isAdded == true) mainFragment?.getCurrentTabBean()?.tabKey else null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the share helper's callback manager so share flows started from this
        // activity receive their outcome.
        shareRecordHelper?.callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back handling runs in order: enabled dispatcher callbacks, a visible guide overlay, the
        // trend fragment, MainFragment, and finally the press-twice rule; the first one that
        // handles it stops the chain.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            val guideView: View? =
                findViewById<View>(android.R.id.content).findViewWithTag<View>(Guide::class.java)
            if (guideView != null) {
                // A guide view tagged to hook back presses swallows the press; otherwise the Guide
                // stored under the second tag is dismissed.
                val isHook = guideView.getTag(R.id.guide_hook_back_press) as? Boolean
                if (isHook == true) {
                    return
                } else {
                    (guideView.getTag(R.id.glide_custom_view_target_tag) as Guide).dismiss()
                }
            } else {
                if (isTrendMainFragmentActive()) return
                if (mainFragment?.onBackPressed() == true) return
                // With a 2000 ms window, a press at t=0 shows the toast and records 0; a second
                // press at t=1500 gives 1500, not above 2000, so the task moves to the back; a
                // press at t=2500 instead shows the toast again.
                if (System.currentTimeMillis() - lastBackPressTime > KeyDownClickTimeInterval) {
                    ToastUtils.show(
                        String.format(
                            ResourceUtils.get(R.string.keydown_leave_tips),
                            ResourceUtils.get(com.tencent.xmagic.R.string.app_name)
                        )
                    )
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    moveToBackground()
                }
            }
        }
    }

    private fun isTrendMainFragmentActive(): Boolean {
        val currentFragment = mainFragment?.getCurrentFragment()
        // Counts as handled only when the current tab is a TrendMainFragment and it reports that
        // it consumed the press.
        return currentFragment is TrendMainFragment && currentFragment.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PerfTracker.begin("MAIN_ON_CREATE")
        // Load-time measurement starts here and is ended in handleResume, so it spans creation
        // through the resume path.
        StatsReporter.start(StatsEventType.MAIN_ACTIVITY_LOAD_TIME)
        // When the device SDK is at or above the remote threshold, any saved state is dropped;
        // onSaveInstanceState uses the same threshold, so saving and restoring are skipped
        // together.
        if (Build.VERSION.SDK_INT >= RemoteConfig.getInt("too_large_fix_sdk_version")) {
            super.onCreate(null)
        } else {
            super.onCreate(savedInstanceState)
        }

        MainPopupManager.attach(this)
        initializeActivity(savedInstanceState)
        registerIdleHandler()
        PerfTracker.end()

        initAnalytics()
        // The fetch disposable, when one is returned, is tied to this activity through addDispose.
        DeviceTokenRepository.fetchToken("firebase", 10_000)?.let { addDispose(it) }
        DeviceTokenRepository.sync()

        PurchaseManager.initialize()
    }

    private fun initializeActivity(savedInstanceState: Bundle?) {
        StatsSession.start(this)
        QueueHelper.init()
        AppHelper.attach(this)
        MainTabsManager.clearCachedTabs()
        // Layout inflation comes before findMainFragment and intent dispatch, which both depend on
        // the fragment existing.
        setContentView(R.layout.activity_main)

        findMainFragment()

        // Adds one to the stored counter each time the activity is created.
        UserStore.setLastPlayTime2(UserStore.getLastPlayTime2() + 1)

        val startIntent: Intent = intent

        // fromNewIntent is false for the launch intent; onNewIntent passes true for later ones.
        dispatchIntentToFragment(startIntent, false)

        PushInfoManager.getInstance().refresh()
        subscribeEvents()

        initFlutterPreload()

        if (!RecommendPushGuard.isBlocked()) {
            RecommendNotificationService.start(applicationContext)
        }

        FcmTokenRegistravTask.execute()
        val deepLink = PendingLinkStore.getDeepLink()
        // A pending deep link is routed once, its outcome is logged as "1" or "0", and it is
        // cleared so a later create does not route it again.
        if (!TextUtils.isEmpty(deepLink)) {
            val isSuccess =
                DeepLinkRouter.route(this, deepLink)
            AnalyticsTracker.log(
                "common_app_detaillink_enter",
                AnalyticsTracker.Params()
                    .put("detaildeeplink", deepLink)
                    .put("result", if (isSuccess) "1" else "0")
            )
            PendingLinkStore.setDeepLink(null)
        }

        ShareHelper.initShare(this)
        shareRecordHelper =
            ShareRecordActivityHelper(this)
        // The share helper is also returned by getShareRecordActivityInterface and receives
        // onActivityResult callbacks.
        lifecycle.addObserver(shareRecordHelper!!)
        lifecycle.addObserver(FlowBitManager)
        lifecycle.addObserver(UserRecallBarManager)
        lifecycle.addObserver(FollowDialogManager())

        StartupMonitor.getInstance().onMainCreated()
        TabPreloader.preload()
        // obtainDisposables yields a pair; both parts are destructured and handed to addDispose.
        PopupHelper.obtainDisposables().let { (first, second) ->
            addDispose(first)
            addDispose(second)
        }

        checkNotificationPermission()
        NotificationUtils.reportNotificationStatus("main_create", null)
        initFloatManager()
    }

    private fun handleResume() {
        StatsReporter.end(StatsEventType.MAIN_ACTIVITY_LOAD_TIME)

        // The privacy page is opened only when the app is not in debug, safe or blocked mode and
        // AppHelper.isOnline is true.
        val needPrivacyCheck =
            !AppHelper.isDebugMode(this)
                    && !AppHelper.isSafeMode(this)
                    && !AppHelper.isBlocked(this)
                    && AppHelper.isOnline()
        if (needPrivacyCheck) {
            LaunchRouter.open(LaunchPage.PRIVACY, this, null, true)
            // Finishing and returning here skips push setup, first-resume tasks and the share
            // popup for this resume.
            finish()
            return
        }

        PushChannelHelper.sync()
        if (appData != null && LoginState.isLoggedIn()) {
            if (!TextUtils.equals(UserManager.getUserId(), cachedUserId)) {
                cachedUserId = UserManager.getUserId()
            }
        }
        // Push setup runs before the sticky push event below is drained.
        PushInitializer.init(this)
        // Handles a pending sticky push event, then drops the subscription
        RxBus.getDefault().observeSticky(PushEvent::class.java)
            .subscribe { handlePushEvent(it) }
            .dispose()
        runStartupTasksOnce()
        ActivityVisibilityTracker.onResume(this)
        handlePendingShare()
    }

    private fun runStartupTasksOnce() {
        if (startupTasksDone) {
            return
        }
        startupTasksDone = true
        // Fetching the user triggers the age check in its success callback.
        loadUserInfo()
    }

    private fun handlePendingShare() {
        val shareText = PendingLinkStore.getShareText()
        // A pending share text is routed once and then cleared so the next resume does not route
        // it again.
        if (!shareText.isNullOrEmpty()) {
            DeepLinkRouter.route(this, PendingLinkStore.getShareText())
            PendingLinkStore.setShareText(null)
        }
    }

    private fun dispatchIntentToFragment(intent: Intent, fromNewIntent: Boolean) {
        // Does nothing while the fragment has not been found.
        mainFragment?.handleIntent(intent, fromNewIntent)
    }

    private fun subscribeEvents() {
        // Queue disposables are collected here so they are disposed with the activity's other
        // subscriptions.
        QueueHelper.getDisposables().forEach {
            addDispose(it)
        }

        addDispose(
            RxBus.getDefault()
                .observe(
                    AdRefreshEvent::class.java,
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { doAdRefresh(this, it) },
                    { handleSubscribeError(it) }
                )
        )

        addDispose(
            RxBus.getDefault().observe(CloseActivityEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finishActivityOnEvent(this, it) }
        )

        addDispose(
            RxBus.getDefault().observe(LogoutEvent::class.java)
                .compose(RxSchedulers.main()).subscribe { handleLogout(this, it) }
        )

        // The receiver is registered as exported with the main-thread handler; onDestroy
        // unregisters it inside try/catch because unregistering a receiver that is not registered
        // throws.
        ContextCompat.registerReceiver(this, becomingNoisyReceiver, becomingNoisyFilter, null, ThreadUtils.main(), ContextCompat.RECEIVER_EXPORTED)

        // Fires the trend tab request while the other subscriptions are being set up.
        initTrendTabsObserver()

        addDispose(
            RxBus.getDefault().observe(AppForegroundChangeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (isForeground) ->
                    if (isForeground) {
                        StrategyBadgeHelper.clearBadge()
                    }
                }
        )
    }

    private fun doAdRefresh(activity: MainActivity, event: AdRefreshEvent) {
        AnalyticsInitializer.getInstance(activity).initialize(activity)
    }

    private fun handleSubscribeError(e: Throwable) {
    }

    private fun enablePopups() {
        MainPopupManager.setPopupEnabled(true)
    }

    private fun disablePopups() {
        MainPopupManager.setPopupEnabled(false)
    }

    private fun handlePushEvent(event: PushEvent) {
        PushEventHandler.handle(event.payload)
        // Removing the sticky event stops the next resume from handling the same push again.
        RxBus.getDefault().removeSticky(PushEvent::class.java)
    }

    private fun handleLogout(activity: MainActivity, event: LogoutEvent) {
        LogoutHelper.onLogout(activity)
    }

    private fun finishActivityOnEvent(activity: MainActivity, event: CloseActivityEvent) {
        activity.finish()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Volume up and down presses are posted as TypeVolumeKeyDownEvent and return false without
        // calling super; key-up events and all other keys go through super as usual.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    RxBus.getDefault().post(TypeVolumeKeyDownEvent(event))
                    return false
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    RxBus.getDefault().post(TypeVolumeKeyDownEvent(event))
                    return false
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (DEG) {
        }
        // The new intent is first routed through handleIntent with fromNewIntent true, then passed
        // to the fragment's own onNewIntent.
        dispatchIntentToFragment(intent, true)
        mainFragment?.onNewIntent(intent)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        ActivityTracker.getInstance().onActivityReady(this, false)
    }

    override fun onPostResume() {
        super.onPostResume()
    }

    override fun onPause() {
        super.onPause()
        DebugHelper.removeFloatView()
        ActivityVisibilityTracker.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        PerfTracker.begin("MAIN_ON_RESUME")
        handleResume()
        PerfTracker.end()
        // Runs after handleResume on every resume, including one where handleResume has already
        // called finish.
        showShareTikTokVideoDialog()
        QueueHelper.onResume(this)
    }

    override fun onDestroy() {
        try {
            // Unregistering can throw if registration never happened; the error is printed and
            // teardown continues.
            unregisterReceiver(becomingNoisyReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        QueueHelper.release()
        RxBus.getDefault().postSticky(CollectionExtKt())
        // Cancels any pending share retry so its callback cannot fire after destruction.
        disposeShareTimer()
        super.onDestroy()
    }

    override fun supportScreenshots(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        PushStatusReporter.report()
    }

    override fun onStop() {
        super.onStop()
        ActivityVisibilityTracker.onStop(this)
        DebugHelper.release()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        mainFragment?.onTrimMemory(level)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        if (Build.VERSION.SDK_INT >= RemoteConfig.getInt("too_large_fix_sdk_version")) {
        } else {
            // Below the remote threshold state is saved normally; at or above it nothing is saved,
            // matching onCreate passing null.
            super.onSaveInstanceState(outState, outPersistentState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (Build.VERSION.SDK_INT >= RemoteConfig.getInt("too_large_fix_sdk_version")) {
        } else {
            super.onSaveInstanceState(outState)
            // In non-debug builds the saved bundle is cleared right after saving, so only debug
            // builds keep its contents.
            if (!AppInfo.isDebug()) {
                outState.clear()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // FocusHelper runs only on focus gain, while the fragment is told about both gain and
        // loss.
        if (hasFocus) {
            FocusHelper.onFocus(this)
        }
        mainFragment?.onHostWindowFocusChanged(hasFocus)
    }

    fun toSingTab() {
        mainFragment?.switchToSingTab()
    }

    override fun showShareTikTokVideoDialog() {
        // If ServiceHelper shows its dialog, using the popup-enabled flag and its own canShow
        // check, nothing else happens; its callbacks switch the popup flag on or off.
        if (ServiceHelper.show(
                this,
                true,
                MainPopupManager.isPopupEnabled() && ServiceHelper.canShow(
                    true,
                    ServiceHelper.current()
                ),
                { enablePopups() },
                { disablePopups() }
            )
        ) return
        // launchWhenResumed suspends the block until the activity is resumed, so the popup is
        // never shown while paused.
        lifecycleScope.launchWhenResumed {
            val enabled = PopupHelper.isEnabled()
            if (!enabled) {
                return@launchWhenResumed
            }
            if (MainPopupManager.isPopupEnabled()) {
                // Any pending retry is cancelled before showing, and the show callback cancels it
                // again once the popup is handled.
                disposeShareTimer()
                PopupHelper.show(this@MainActivity, 1) { disposeShareTimer() }
            } else if (shareTimerDisposable == null) {
                // Retry after a delay while popups are blocked
                val disposable = Observable.timer(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { showShareTikTokVideoDialog() }
                if (disposable == null) return@launchWhenResumed
                shareTimerDisposable = disposable
                addDispose(disposable)
            }
        }
    }

    companion object {
        private val DEG = false
        /**
         * Window in milliseconds within which a second back press sends the task to the back.
         */
        const val KeyDownClickTimeInterval = 2000
    }
}
