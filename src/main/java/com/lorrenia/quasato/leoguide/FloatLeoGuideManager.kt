/*
 * Coordinates three guides inside one activity: a floating ball, a chat-guide helper and an
 * AlbumDayViewModel popup placed at anchorView. Lifecycle callbacks and four EventBus
 * subscriptions drive it. Resume, leaving the message tab and FriendRelationFormatter events call
 * scheduleGuide. Pause and AnalyticsTracker events cancel the pending block, and entering the
 * message tab hides both the ball and the chat helper. scheduleGuide uses canShowGuide to choose
 * the float-ball path or the anchor-popup path, and keeps each path's block in scheduledTask so it
 * can be disposed. The flags onMainTab, leoChatShown and the shared suppressed flag gate both
 * paths, as does PopupManager.isShowing.
 */
package com.lorrenia.quasato.leoguide

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import bus.EventBus
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.createCompositeDisposable
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.model.UserModel
import config.AppConfig
import guide.AlbumDayViewModel
import guide.FloatBallController
import maintab.ActivityViewExtensions
import n71.o_2
import popup.AnalyticsTracker
import popup.FriendRelationFormatter
import popup.PopupManager
import profile.UserProfileNavigator
import q71.a_2
import r71.b_2
import util.DateFormatUtil
import java.util.concurrent.TimeUnit

/**
 * Activity 悬浮球引导总管。
 */
class FloatLeoGuideManager(
    private val activity: FragmentActivity,
    val lifecycle: Lifecycle,
    private val anchorView: View?,
    private val container: FrameLayout
) {

    /**
     * True while the message tab is selected, and checked again inside the float-ball block before
     * anything is attached.
     */
    private var onMainTab = false
    /**
     * Set by enterMainTab and never cleared in this class, so once the message tab has been
     * visited, the anchor-popup path stops scheduling.
     */
    private var leoChatShown = false
    /**
     * Holds the pending subscription from scheduleGuide, which disposes any previous one before
     * replacing it; cancelScheduledTask sets it to null.
     */
    private var scheduledTask: b_2? = null

    private val floatBall = FloatBallController(activity, lifecycle, ::showFloatBall, ::showHalfLeoChat)
    private val chatHelper = LeoChatGuideHelper(activity, ::showHalfLeoChat)
    private val albumDayViewModel = AlbumDayViewModel(activity, lifecycle)

    private val disposables: LifeCycleCompositeDisposable = createCompositeDisposable(lifecycle)

    init {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // floatBall.show() runs only when isShowing() reports true; after that, a new
                // guide is scheduled.
                if (floatBall.isShowing()) floatBall.show()
                scheduleGuide()
            }

            override fun onPause(owner: LifecycleOwner) {
                // Drops the pending block first, so nothing gets attached while the activity is
                // paused.
                cancelScheduledTask()
                floatBall.hide()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // Removes this observer from lifecycle once the destroy callback has run.
                lifecycle.removeObserver(this)
            }
        })

        // 登录态变化 → 关悬浮球
        disposables.addDestroyable(EventBus.getDefault().toObservable(LoginEvent::class.java)
            .w0(a_2.a())
            .O0 {
                // On any LoginEvent, the chat helper is dismissed if canShowGuide now returns
                // false, that is, the user is logged in and lastGiftTime is not today.
                if (!canShowGuide()) chatHelper.dismiss()
            })

        // Tab 切换
        disposables.addDestroyable(EventBus.getDefault().toObservable(ActivityViewExtensions::class.java)
            .w0(a_2.a())
            .O0 {
                val tabIndex = it.tabIndex()
                val messageTabIndex = MainTabsManager.getMessageTabIndex()
                // A null tabIndex counts as leaving. For example, with a message tab index of 2,
                // an event index of 2 calls enterMainTab, while 0 or null calls leaveMainTab.
                if (tabIndex != null && tabIndex == messageTabIndex) enterMainTab() else leaveMainTab()
            })

        disposables.addDestroyable(EventBus.getDefault().toObservable(AnalyticsTracker::class.java)
            .w0(a_2.a())
            .O0 { albumDayViewModel.dismiss(); cancelScheduledTask() })

        disposables.addDestroyable(EventBus.getDefault().toObservable(FriendRelationFormatter::class.java)
            .w0(a_2.a())
            .O0 { albumDayViewModel.show(); scheduleGuide() })
    }

    // ========== Tab 切换 ==========

    private fun enterMainTab() {
        onMainTab = true
        leoChatShown = true
        chatHelper.hide()
        floatBall.hide()
    }

    private fun leaveMainTab() {
        onMainTab = false
        // Restores the chat helper, and the ball if it reports showing, before rescheduling;
        // scheduleGuide then returns early while either of them is showing.
        chatHelper.show()
        if (floatBall.isShowing()) floatBall.show()
        scheduleGuide()
    }

    // ========== 悬浮球操作 ==========

    private fun showFloatBallInContainer() {
        floatBall.attachTo(container)
    }

    /**
     * Attaches chatHelper, not floatBall, to container.
     */
    private fun showFloatBall() {
        chatHelper.attachTo(container)
    }

    /**
     * 打开 Leo 的用户资料弹窗
     */
    private fun showHalfLeoChat() {
        val dialog = UserProfileNavigator.buildDialog(UserModel().apply {
            // The user ID comes from AppConfig.thirdPartyToken, not from the logged-in user.
            userID = AppConfig.thirdPartyToken.toString()
        }, from = "widget", show = true, playPop = false)

        dialog.showFragment(activity.supportFragmentManager, null)
    }

    // ========== 引导调度 ==========

    /**
     * 延迟 3 秒后显示悬浮球，或将 AlbumDayViewModel 锚点弹窗安排在指定 anchorView 处。
     */
    private fun scheduleGuide() {
        if (canShowGuide()) {
            // Returns early if a guide is already visible, suppressed is set or another popup is
            // up; in that case any existing scheduledTask is left as it is.
            if (floatBall.isShowing() || chatHelper.isShowing() || suppressed || PopupManager.isShowing) return
            scheduledTask?.dispose()
            scheduledTask = o_2.g1(3, TimeUnit.SECONDS)
                .w0(a_2.a())
                .O0 {
                    // State may change before this block runs, so the tab and the popup are
                    // checked again before attaching.
                    if (onMainTab || PopupManager.isShowing) return@O0
                    showFloatBallInContainer()
                }
        } else {
            // This path needs isEligible, no prior visit to the message tab, and an album popup
            // that is neither showing nor shown before.
            if (isEligible() && !leoChatShown && !albumDayViewModel.isShowing() && !albumDayViewModel.hasShown()) {
                scheduledTask?.dispose()
                scheduledTask = o_2.g1(3, TimeUnit.SECONDS)
                    .w0(a_2.a())
                    .O0 {
                        if (leoChatShown) return@O0
                        // Without an anchorView, nothing is shown.
                        val anchor = anchorView ?: return@O0
                        showAtAnchor(anchor)
                    }
            }
        }
    }

    private fun showAtAnchor(anchor: View) {
        // The popup is shown first, then dismissed right away if PopupManager reports another
        // popup as showing.
        albumDayViewModel.showAt(anchor, container)
        if (PopupManager.isShowing) {
            albumDayViewModel.dismiss()
        }
    }

    fun cancelScheduledTask() {
        scheduledTask?.dispose()
        scheduledTask = null
    }

    // ========== 资格判断（companion） ==========

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance; when true, the float-ball
         * branch of scheduleGuide does nothing.
         */
        var suppressed = false

        /**
         * 未登录，或 lastGiftTime 与当前时间为同一天时可以显示引导。
         */
        fun canShowGuide(): Boolean = !UserManager.isLoggedIn
                || DateFormatUtil.isSameDay(UserStore.lastGiftTime * 1000, System.currentTimeMillis())

        /**
         * lastGiftTime is multiplied by 1000 and then moved forward by 86400000 ms. Example: a
         * gift made at noon on the previous day becomes noon today, which matches today. So the
         * guide is eligible for a gift on the calendar day before, with the user logged in and
         * store.isEnabled false.
         */
        private fun isEligible(): Boolean {
            val store = UserStore
            return DateFormatUtil.isSameDay(store.lastGiftTime * 1000 + 86400000, System.currentTimeMillis())
                    && UserManager.isLoggedIn
                    && !store.isEnabled
        }
    }
}
