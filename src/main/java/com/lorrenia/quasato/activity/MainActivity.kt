/*
 * Main screen activity that hosts MainFragment and drives app-wide startup work around its
 * lifecycle. onCreate injects dependencies, routes the launch intent and any stored deeplinks, and
 * registers event-bus observers and lifecycle observers. Each onResume runs runStartupFlow, which
 * also runs the one-time post-launch tasks. onPause, onStop and onDestroy forward to the same
 * managers and release what was registered. Back presses pass through several handlers in a fixed
 * order before a second press within two seconds sends the task to the background.
 */
package com.lorrenia.quasato.activity

import app.session.LoginAccount
import account.UserManager
import ad.AdLoader
import analytics.LogRecorder
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import auth.AuthStateEvent
import banner.BannerManager
import callback.ResponseCallback
import checker.PrefsChecker
import com.melodi.android.melodi.R
import com.lorrenia.ktvlib.view.dialog.followktv.FollowDialogManager
import com.lorrenia.quasato.activity.childrenprotect.CheckAgeActivity
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.contest.ContestEntryManager
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.flowbit.FlowBitManager
import com.lorrenia.quasato.fragment.MainFragment
import com.lorrenia.quasato.general.view.guideview.Guide
import com.lorrenia.quasato.growth.DeferredDeeplink
import com.lorrenia.quasato.growth.purse.guide.AwardGuideLauncher
import com.lorrenia.quasato.guide.ktv.KtvGuideManager
import com.lorrenia.quasato.guide.newversion.me.MeGuide
import com.lorrenia.quasato.manager.AppStartupManager
import com.lorrenia.quasato.message.presenter.NotificationSettingUpdater
import com.lorrenia.quasato.pay.VipTrialRechargeActivity
import com.lorrenia.quasato.publish.PublishIncompleteCheckManager
import com.lorrenia.quasato.publish.dialog.PublishDialogManager
import com.lorrenia.quasato.push.PushEvent
import com.lorrenia.quasato.push.PushManager
import com.lorrenia.quasato.push.recommend.RecommendNotificationService
import com.lorrenia.quasato.share.ApkInstallHelper
import com.lorrenia.quasato.share.ShareRecordActivityHelper
import com.lorrenia.quasato.shared.analytics.EventReporter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.splash.LaunchTracker
import com.lorrenia.quasato.trend.main.TrendMainFragment
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel
import com.lorrenia.quasato.user.level.UserLevelManager
import com.lorrenia.quasato.user.model.LogoutEvent
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.util.LaunchDialogHelper
import com.lorrenia.quasato.util.SystemNoticeHelper
import com.lorrenia.quasato.util.UserRecallBarManager
import config.AppConfig
import app.di.MainActivityComponent
import dialog.AlertDialogHelper
import event.ContestEntryEvent
import event.FinishEvent
import event.TrendPopupEvent
import events.MainDestroyEvent
import floatwindow.FloatWindowManager
import fragments.FragmentStateFixer
import guard.ServiceGuard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ktvfollow.DisposableHub
import ktvfollow.FollowKtvEvent
import launch.ApiClientHolder
import launch.FirstFrameReporter
import live.LiveEntryChecker
import live.LiveRoomMonitor
import logout.LogoutHandler
import notice.NoticeChecker
import overlay.MapBuilder
import perf.PerfEvent
import perf.PerfTracer
import popup.PopupManager
import app.prefs.AppPrefs
import com.lorrenia.quasato.util.RecallBarHelper
import receiver.AudioNoisyReceiver
import app.deeplink.DeeplinkRouter
import rxkit.EventBus
import rxkit.RxSchedulers
import services.ApplicationServices
import sharekit.ShareHandler
import app.splash.SplashAdManager
import startup.StartupTracer
import sync.DataSyncManager
import tasks.TaskManager
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import update.UpdateChecker
import wallet.WalletManager

class MainActivity : SMBaseActivity() {

    /**
     * Filled in by the component injection in onCreate; loadTrendTabs dereferences it with !!, so
     * the injection must run before registerEventObservers.
     */
    @JvmField
    @Inject
    var tabPresenter: ApiClient? = null

    @JvmField
    @Inject
    var commonPresenter: CommonConfig? = null

    /**
     * Registered with audioNoisyFilter in registerEventObservers and unregistered in onDestroy.
     */
    private val noisyReceiver: AudioNoisyReceiver = AudioNoisyReceiver()

    /**
     * Gets this activity in onStart and onStop.
     */
    private val playbackController: MapBuilder = MapBuilder

    /**
     * Created in onCreate and added as a lifecycle observer; onActivityResult forwards results to
     * its callback manager while it is non-null.
     */
    private var shareRecordHelper: ShareRecordActivityHelper? = null

    /**
     * Found in the activity_main layout by findMainFragment; stays null until setContentView has
     * run in onCreate.
     */
    private var mainFragment: MainFragment? = null

    private val audioNoisyFilter: IntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

    /**
     * Uses the hosted fragment's class name only while the fragment is added. A detached fragment
     * gives null, and null or "" both fall back to "main".
     */
    public override fun getPageName(): String {
            val fragment = mainFragment
            val name = if (fragment?.isAdded == true) fragment.className else null
            return name.takeUnless { it.isNullOrEmpty() } ?: "main"
        }

    /**
     * Same fallback as getPageName: a null or empty source from the base class becomes "splash".
     */
    public override fun getSourceName(): String {
            val name = super.getSourceName()
            return name.takeUnless { it.isNullOrEmpty() } ?: "splash"
        }

    /**
     * Set once the age check screen has been opened, so later user loads don't open it again for
     * this activity instance.
     */
    private var ageCheckShown: Boolean = false

    /**
     * Holds the id of the last logged-in user seen on resume; it is updated only when that id
     * differs from the stored value.
     */
    private var lastTabKey: String? = null

    /**
     * Guards initPostLaunchTasks so its work runs at most once per activity instance, although
     * onResume calls it every time.
     */
    private var postLaunchDone: Boolean = false

    /**
     * Time of the last back press that showed the leave toast; 0 means none yet.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Tab key of the fragment's current tab, or null when the fragment is missing, not added, or
     * has no current tab.
     */
    val currentTabKey: String?
        get() {
            val fragment = mainFragment
            return if (fragment?.isAdded == true) {
                fragment.currentTabBean?.tabKey
            } else {
                null
            }
        }

    protected override fun isPageTrackingEnabled(): Boolean = false

    protected override fun registerNotifier() {}

    public override fun addDisposable(disposable: Disposable) {
        super.addDisposable(disposable)
    }

    fun getShareRecordHelper(): ShareHandler? {
        return shareRecordHelper
    }

    /** Whether a Guide view is over the page (the one back dismisses). */
    fun isGuideShowing(): Boolean =
        findViewById<View>(android.R.id.content).findViewWithTag<View>(Guide::class.java) != null

    fun isPopupShowing(): Boolean = PopupManager.isShowing()

    /** Whether one of the main screen's prompt dialogs is up. */
    fun isDialogShowing(): Boolean = ei0.DisposableHub.isDialogShowing()

    /**
     * Called on every onResume. If ApiClientHolder asks for a restart, it relaunches home,
     * finishes this activity and skips everything else. Otherwise it either consumes a pending
     * state by relaunching home or attaches this activity. It then resumes the push, dialog,
     * popup, guide and banner managers, registers the follow listener and runs the post-launch
     * tasks, whose own guard keeps them to one run.
     */
    private fun runStartupFlow() {
        PerfTracer.end(PerfEvent.MAIN_ACTIVITY_LOAD_TIME)
        if (ApiClientHolder.shouldRestart()) {
            ActivityUtils.launchHome(this, null, true)
            finish()
            return
        }
        if (ApiClientHolder.isPending()) {
            ApiClientHolder.consumePending()
            ActivityUtils.launchHome(this, null, true)
        } else {
            ApiClientHolder.attach(this)
        }
        PushManager.onMainResume()
        // When showPending returns a disposable, it is kept in DisposableHub and the notice is
        // left to the callback passed in; when it returns null, the notice is shown directly.
        val dialogDisposable = AlertDialogHelper.showPending(this) {
            SystemNoticeHelper.showIfNeeded(this)
        }
        if (dialogDisposable != null) {
            DisposableHub.add(dialogDisposable)
        } else {
            SystemNoticeHelper.showIfNeeded(this)
        }
        PopupManager.onResume(this)
        run {
            // Only while injection has set commonPresenter and a user is logged in, lastTabKey is
            // brought up to date with the current user id.
            KtvGuideManager.onResume(this)
            val commonPresenter = this.commonPresenter
            if (commonPresenter != null) {
                val loggedIn = UserManager.isLoggedIn()
                if (loggedIn && !TextUtils.equals(UserManager.getCurrentUserId(), lastTabKey)) {
                    lastTabKey = UserManager.getCurrentUserId()
                }
            }
        }
        // Each FollowKtvEvent re-runs the region prefs check and refreshes the system notice on
        // the main thread; the subscription is held by DisposableHub.
        DisposableHub.add(EventBus.getDefault().toObservable(FollowKtvEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                PrefsChecker.check(AppPrefs.getRegionCode(), this)
                SystemNoticeHelper.refresh(this)
            })
        LiveEntryChecker.check(this)
        LiveRoomMonitor.start()
        // Reads a sticky PushEvent if one is present, updates notification settings from its extra
        // and removes the sticky copy so it is not handled twice. The subscription is disposed at
        // once, so no later event is seen here.
        EventBus.getDefault().toStickyObservable(PushEvent::class.java).subscribe { event ->
            NotificationSettingUpdater.updateNotificationSet(event.extra)
            EventBus.getDefault().removeSticky(PushEvent::class.java)
        }.dispose()
        initPostLaunchTasks()
        BannerManager.onResume(this)
        val fm: FragmentManager = supportFragmentManager
        // Runs after the managers above on every resume, followed by clearing pending alert
        // dialogs.
        FragmentStateFixer.fix(fm)
        dismissPopups()
    }

    /**
     * Despite the name, returns true only when the current child is TrendMainFragment and that
     * fragment consumed the back press itself.
     */
    private fun isTrendTabShowing(): Boolean {
        val current = mainFragment?.currentFragment
        return if (current is TrendMainFragment) current.handleBackPressed() else false
    }

    /**
     * Subscriptions here are added through addDisposable, tying them to the base activity.
     * FinishEvent closes this activity, LogoutEvent hands off to LogoutHandler, and AuthStateEvent
     * refreshes the wallet only when its first component is true. The trend tab request also
     * starts here, so it needs the injected tabPresenter.
     */
    private fun registerEventObservers() {
        val finishDisposable = EventBus.getDefault().toObservable(FinishEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { finish() }
        addDisposable(finishDisposable)
        val logoutDisposable = EventBus.getDefault().toObservable(LogoutEvent::class.java)
            .compose(RxSchedulers.applySchedulers())
            .subscribe { LogoutHandler.handle(this) }
        addDisposable(logoutDisposable)
        // Paired with the unregister in onDestroy, whose try/catch covers the case where this line
        // never ran.
        registerReceiver(noisyReceiver, audioNoisyFilter)
        loadTrendTabs()
        val authDisposable = EventBus.getDefault().toObservable(AuthStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (changed) ->
                if (changed) {
                    WalletManager.refresh()
                }
            }
        addDisposable(authDisposable)
    }

    private fun initApplicationServices() {
        ApplicationServices.init(applicationContext as Application, null)
    }

    private fun checkAgeVerify() {
        val model = LoginAccount.getCurrentUser() ?: return
        if (model.isNeedAgeVerify && !ageCheckShown) {
            ageCheckShown = true
            CheckAgeActivity.start(this, false, false)
        }
    }

    /**
     * A failure to move the task back is swallowed, and the log recorder is flushed in every case.
     */
    private fun moveAppToBackground() {
        try {
            moveTaskToBack(true)
        } catch (cause: Exception) {
            cause.localizedMessage
        } finally {
            LogRecorder.get().flush()
        }
    }

    private fun findMainFragment() {
        mainFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as MainFragment?
    }

    /**
     * The trend tab response is cached under the key "trend_tabs" before the shared schedulers are
     * applied; TrendTabsCallback decides whether to post the trend popup event.
     */
    private fun loadTrendTabs() {
        val callback = TrendTabsCallback()
        val tabPresenter: ApiClient = tabPresenter!!
        tabPresenter.getTrendTabs(AppPrefs.getTrendTabParam())
            .compose(RxSchedulers.cache("trend_tabs", TrendTabModel::class.java))
            .compose(RxSchedulers.applySchedulers()).subscribe(callback)
        addDisposable(callback.disposable)
    }

    /**
     * After the current user is fetched, the age check runs unless it was already shown; failures
     * and exceptions are ignored.
     */
    private fun loadUserModel() {
        val callback = object : ResponseCallback<UserModel>() {
            override fun onSuccess(userModel: UserModel) {
                if (ageCheckShown) {
                    return
                }
                checkAgeVerify()
            }

            override fun onFailure(call: Int, msg: String) {}

            override fun onFinish() {}

            override fun onException(throwable: Throwable) {}
        }
        UserManager.fetchCurrentUser().subscribe(callback)
        addDisposable(callback.disposable)
    }

    /**
     * Logs "float_main" with status "1" when floating is enabled and "0" when it is not.
     */
    private fun reportFloatStatus() {
        val hashMapOf: java.util.HashMap<String, Any> = hashMapOf<String, Any>()
        if (ToastUtilKt.isFloatEnabled()) {
            hashMapOf["status"] = "1"
        } else {
            hashMapOf["status"] = "0"
        }
        LogRecorder.get().log("float_main", null, null, hashMapOf)
    }

    private fun dismissPopups() {
        AlertDialogHelper.clear()
    }

    /**
     * Opens the VIP trial screen only if LoginAccount allows it, a current user exists, and the
     * launching intent does not carry from_country set to true.
     */
    private fun showVipTrialIfNeeded() {
        val model = LoginAccount.getCurrentUser()
        val hasFromCountry = intent != null && intent.getBooleanExtra("from_country", false)
        if (LoginAccount.shouldShowVipTrial() && !hasFromCountry && model != null) {
            VipTrialRechargeActivity.launch(this, model.isVip)
        }
    }

    /**
     * The idle handler returns false, so the Android message queue drops it after its first run;
     * the splash ad request and exit-info report happen once, when the main thread first goes
     * idle.
     */
    private fun registerIdleHandler() {
        val myQueue = Looper.myQueue()
        myQueue.addIdleHandler { onIdleWork() }
    }

    private fun onIdleWork(): Boolean {
        SplashAdManager.instance.requestSplashAd()
        LaunchTracker.reportExitInfo()
        return false
    }

    /**
     * Cleared both on destroy and on saving instance state.
     */
    private fun resetLaunchFlag() {
        AppPrefs.setLaunchFlag(false)
    }

    /**
     * The flag is set before the work starts, so a later resume skips this even if the calls below
     * fail part way.
     */
    private fun initPostLaunchTasks() {
        if (postLaunchDone) {
            return
        }
        postLaunchDone = true
        LaunchDialogHelper.show(this, true)
        AwardGuideLauncher.show(this)
        UserLevelManager().check(this, false)
        KtvGuideManager.onAppLaunch(this)
        PrefsChecker.check(AppPrefs.getRegionCode(), this)
        loadUserModel()
        NoticeChecker.check(this)
    }

    /**
     * Does nothing while mainFragment is null, so it depends on findMainFragment having run first.
     */
    private fun dispatchIntentToFragment(intent: Intent, isNewIntent: Boolean) {
        val fragment = this.mainFragment
        fragment?.handleIntent(intent, isNewIntent)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val helper = shareRecordHelper
        if (helper != null) {
            helper.provideCallbackManager().onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The new intent is passed twice: to handleIntent with isNewIntent true and then to
     * handleNewIntent.
     */
    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        dispatchIntentToFragment(intent, true)
        val fragment = this.mainFragment
        fragment?.handleNewIntent(intent)
    }

    /**
     * Order matters: registered dispatcher callbacks win outright; otherwise the float window,
     * then a visible Guide, then the trend tab, then the main fragment each get a chance to
     * consume the press. A Guide whose guide_hook_back_press tag is true swallows the press
     * without being dismissed; otherwise the Guide stored under its target tag is dismissed.
     */
    public override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            if (FloatWindowManager.handleBackPressed()) {
                return
            }
            val it: View? = findViewById<View>(android.R.id.content).findViewWithTag(Guide::class.java)
            if (it != null) {
                val tag = it.getTag(R.id.guide_hook_back_press)
                val isHookBackPressed: Boolean = if (tag is Boolean) {
                    tag
                } else {
                    false
                }
                if (isHookBackPressed) {
                    return
                }
                val targetTag = it.getTag(R.id.glide_custom_view_target_tag)
                (targetTag as Guide).dismiss()
                return
            }
            if (isTrendTabShowing()) {
                return
            }
            val fragment = mainFragment
            if (fragment?.onBackPressed() == true) {
                return
            }
            // Double press to leave: a press more than 2000 ms after the last toast shows the
            // formatted leave tip and restarts the window. For example, presses at t=0 and t=1500
            // ms send the task back, while a second press at t=2500 ms only shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                val leaveTips = ResourceUtils.getString(R.string.keydown_leave_tips)
                val formatStr = java.lang.String.format(leaveTips, ResourceUtils.getString(org.libpag.R.string.app_name))
                ToastUtils.show(formatStr)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                moveAppToBackground()
            }
        }
    }

    /**
     * The order matters here. The fragment must be found after setContentView and before the
     * intent is dispatched, and injection must precede registerEventObservers.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        StartupTracer.begin(StartupTracer.Stage.MAIN_ON_CREATE.name)
        PerfTracer.start(PerfEvent.MAIN_ACTIVITY_LOAD_TIME)
        super.onCreate(savedInstanceState)
        // Preparation is skipped while a pending state exists; runStartupFlow consumes that state
        // on resume.
        if (!ApiClientHolder.isPending()) {
            ApiClientHolder.prepare()
        }
        AppStartupManager.initialize()
        setContentView(R.layout.activity_main)
        findMainFragment()
        showVipTrialIfNeeded()
        // Counts each creation of this activity toward the stored launch count.
        LoginAccount.setLaunchCount(LoginAccount.getLaunchCount() + 1)
        MainActivityComponent.builder().setAppComponent(MainApplication.appComponent()).build().inject(
            this)
        var intent = getIntent()
        dispatchIntentToFragment(intent, false)
        TaskManager.getInstance().init()
        registerEventObservers()
        initApplicationServices()
        if (!ServiceGuard.isBlocked()) {
            RecommendNotificationService.start(applicationContext)
        }
        DataSyncManager.sync()
        // The stored deeplink is consumed once: the flag is cleared first and the stored value is
        // emptied before routing, so a failed route is not retried. A blank stored value is left
        // untouched.
        if (AppPrefs.hasPendingDeeplink()) {
            AppPrefs.setHasPendingDeeplink(false)
            val r0 = AppPrefs.getPendingDeeplink()
            if (!StringUtils.isBlank(r0)) {
                AppPrefs.setPendingDeeplink("")
                DeeplinkRouter.route(this, r0)
            }
        }
        // A deferred deeplink is routed, and the result is reported as "1" when DeeplinkRouter
        // handled it or "0" when it did not; it is then cleared to null either way.
        var pendingDeeplink = DeferredDeeplink.get()
        if (!TextUtils.isEmpty(pendingDeeplink)) {
            val handled = DeeplinkRouter.route(this, pendingDeeplink)
            EventReporter.report("common_app_detaillink_enter",
                AnalyticsTracker.Params().put("detaildeeplink", pendingDeeplink)
                    .put("result", if (handled) "1" else "0"))
            DeferredDeeplink.set(null)
        }
        ApkInstallHelper.observeInstallEvents(this)
        reportFloatStatus()
        ContestEntryManager.attach(this)
        this.shareRecordHelper = ShareRecordActivityHelper(this)
        lifecycle.addObserver(shareRecordHelper!!)
        // Re-attaches the contest entry on each ContestEntryEvent as well as the initial attach
        // above.
        val helperDisposable = EventBus.getDefault().toObservable(ContestEntryEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ContestEntryManager.attach(this)
            }
        addDisposable(helperDisposable)
        lifecycle.addObserver(FlowBitManager)
        lifecycle.addObserver(UserRecallBarManager)
        lifecycle.addObserver(MeGuide())
        lifecycle.addObserver(PublishDialogManager())
        lifecycle.addObserver(FollowDialogManager())
        lifecycle.addObserver(PublishIncompleteCheckManager())
        SplashAdManager.instance.init()
        RecallBarHelper.init()
        // Registered last in onCreate, so the idle work waits for the queue to empty after
        // creation.
        registerIdleHandler()
        UpdateChecker.check(this)
        StartupTracer.end()
    }

    public override fun onResume() {
        super.onResume()
        StartupTracer.begin(StartupTracer.Stage.MAIN_ON_RESUME.name)
        runStartupFlow()
        StartupTracer.end()
    }

    /**
     * Pauses mirror the resume calls in runStartupFlow, with DisposableHub paused before the
     * managers.
     */
    protected override fun onPause() {
        super.onPause()
        DisposableHub.pause()
        SystemNoticeHelper.onPause(this)
        PopupManager.onPause(this)
        KtvGuideManager.onPause(this)
        BannerManager.onPause(this)
    }

    protected override fun onStop() {
        super.onStop()
        BannerManager.onStop(this)
        SystemNoticeHelper.onStop(this)
        PopupManager.onStop(this)
        KtvGuideManager.onStop(this)
        DisposableHub.stop()
        playbackController.onStop(this)
    }

    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        mainFragment?.onTrimMemory(level)
    }

    /**
     * Posts a sticky MainDestroyEvent so listeners that subscribe after this activity is gone
     * still receive it.
     */
    protected override fun onDestroy() {
        try {
            unregisterReceiver(noisyReceiver)
        } catch (cause: Exception) {
            cause.printStackTrace()
        }
        EventBus.getDefault().postSticky(MainDestroyEvent())
        LiveRoomMonitor.stop()
        ContestEntryManager.detach()
        resetLaunchFlag()
        super.onDestroy()
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Unless AppConfig says to keep it, the whole saved bundle, including fragment state, is
        // cleared, so a recreated activity receives nothing back.
        if (!AppConfig.shouldKeepInstanceState()) {
            outState.clear()
        }
        resetLaunchFlag()
    }

    protected override fun onStart() {
        super.onStart()
        playbackController.onStart(this)
    }

    /**
     * The first-frame report is made on each focus gain, and every change is passed to the
     * fragment.
     */
    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            FirstFrameReporter.onWindowFocused(this)
        }
        mainFragment?.onWindowFocusChanged(hasFocus)
    }

    protected override fun onPostResume() {
        super.onPostResume()
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        AdLoader.getInstance().bind(this, false)
    }

    /**
     * Nested class without access to the activity; it only reads prefs and posts events.
     */
    class TrendTabsCallback : ResponseCallback<TrendTabModel>() {
        /**
         * Posts TrendPopupEvent only when at least one category has type 7, the trend popup pref
         * is enabled, and at least 86400000 ms, one day, has passed since the stored last popup
         * time. With no categories, or none of type 7, nothing is posted.
         */
        override fun onSuccess(model: TrendTabModel) {
            if (model.categories.isEmpty()) {
                return
            }
            var showTrendTabDot = false
            val iterator = model.categories.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element.type != null) {
                    val type = element.type
                    when (type) {
                        7 -> {
                            showTrendTabDot = true
                        }
                    }
                }
            }
            if (!showTrendTabDot) {
                return
            }
            if (AppPrefs.isTrendPopupEnabled() && System.currentTimeMillis() - AppPrefs.getLastTrendPopupTime() >= 86400000L) {
                EventBus.getDefault().post(TrendPopupEvent())
            }
        }

        override fun onFailure(call: Int, msg: String) {}

        override fun onFinish() {}

        override fun onException(throwable: Throwable) {}
    }

    companion object
}
