/*
 * Hosts the karaoke practice screen by filling two containers with home and chat fragments from
 * the practice service and wiring top-bar buttons that send fragment-result events. Which event a
 * button sends depends on whether lytContainer is visible. onRecordShown and onRecordRemoved
 * toggle that visibility, always opposite to lytPracticeHome. The activity listens for some of
 * these events itself: it finishes, opens a room-mode switcher after a login check, or shows a
 * toast. The overrides near the top hand views, fragments and the page name to
 * PracticeContainerActivity.
 */
package com.lorrenia.quasato.practice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import app.binding.PracticeBinding
import app.practice.PracticeServiceLocator
import com.lorrenia.practiceinterfacelib.IPracticeService
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.ktvlib.fragment.RoomModeSwitchFragment
import com.lorrenia.quasato.practice.fragment.PracticeContainerFragment
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.melodi.android.melodi.R
import analytics.AnalyticsTracker
import statusbar.StatusBarHelper
import statusbar.StatusBarCallback
import record.SearchReporter

class PracticeActivity : PracticeContainerActivity<PracticeBinding>() {

    override fun inflateBinding() = PracticeBinding.inflate(layoutInflater)

    override fun getDialogContainerView(): View {
        return getBinding().vwDialogBg
    }

    override fun createDialogFragment(): Fragment {
        return PracticeContainerFragment.create()
    }

    override fun getRecordContainerView(): View {
        return getBinding().lytDialogContainer
    }

    /**
     * The fragment receives lytRecord's measured height, which is 0 if this runs before that view
     * has been measured.
     */
    override fun createRecordFragment(mediaBean: SMMediaBean): Fragment {
        return SearchReporter.createFragment(
            mediaBean,
            getPageName(),
            getSourceName(),
            "practice",
            getBinding().lytRecord.measuredHeight,
            false
        )
    }

    override fun getPageName(): String {
        return "Karaoke"
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // Padding is applied only when the callback reports fullscreen; a non-fullscreen change
        // leaves whatever top padding was set earlier.
        StatusBarHelper.observe(
            window,
            object : StatusBarCallback {
                override fun onStatusBarChanged(
                    fullscreen: Boolean,
                    statusBarHeight: Int,
                    softInputHeight: Int
                ) {
                    if (fullscreen) {
                        getBinding().lytTopBar.updatePadding(top = statusBarHeight)
                    }
                }
            }
        )

        // Caps the room name at a third of the screen width, for example 360 px on a 1080 px wide
        // screen.
        getBinding().tvRoomName.maxWidth = ScreenUtils.getScreenWidth() / 3

        getBinding().btnSwitchRoom.setOnClickListener {
            // While a record is shown, the click is passed on as "on_switch_room_mode_click",
            // which this class does not listen for. Otherwise it sends
            // "show_switch_room_mode_dialog", handled below in registerFragmentListeners.
            val event = if (getBinding().lytContainer.isVisible) {
                "on_switch_room_mode_click"
            } else {
                "show_switch_room_mode_dialog"
            }
            sendFragmentResult(this, event, Bundle.EMPTY)
            AnalyticsTracker.getInstance().trackClick(getPageName(), "switch_rooms", getSourceName(), null)
        }
        getBinding().btnClose.setOnClickListener {
            // Same split as the switch button: with no record shown, "finish_practice_room" makes
            // this activity finish itself.
            val event = if (getBinding().lytContainer.isVisible) {
                "on_close_room_click"
            } else {
                "finish_practice_room"
            }
            sendFragmentResult(this, event, Bundle.EMPTY)
            AnalyticsTracker.getInstance().trackClick(getPageName(), "exit", getSourceName(), null)
        }
        setupPracticeFragments()
    }

    private fun setupPracticeFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        val service = PracticeServiceLocator.getService()
        // replace, not add, so running this again on a recreated activity swaps the fragments in
        // these containers instead of stacking new ones.
        transaction.replace(R.id.lyt_practice_home, service.createHomeFragment(getPageName(), false))
        transaction.replace(R.id.lyt_practice_chat, service.createChatFragment(false))
        // Allows committing after state has been saved, at the cost that this transaction may be
        // lost if the state is later restored.
        transaction.commitAllowingStateLoss()
    }

    override fun registerFragmentListeners() {
        super.registerFragmentListeners()
        // Each listener is registered on this activity, matching the target that the button
        // handlers pass to sendFragmentResult.
        listenFragmentResult(this, "finish_practice_room") { _, _ ->
            finish()
        }
        listenFragmentResult(this, "show_switch_room_mode_dialog") { _, _ ->
            checkTouristAndSwitchRoomMode()
        }
        listenFragmentResult(
            this,
            "show_not_switch_room_mode_toast",
            ShowNotSwitchRoomModeToastListener
        )
    }

    private fun checkTouristAndSwitchRoomMode() {
        // The switcher opens only when the guard emits true; a false result does nothing.
        LoginGuard(this).check(false).subscribe { isLogin ->
            if (isLogin) {
                RoomModeSwitchFragment.newInstance(null).showFragment(supportFragmentManager, "room_mode_switch_fragment")
            }
        }
    }

    override fun onRecordRemoved() {
        // Hiding lytContainer here makes the top-bar buttons fall back to their switch-dialog and
        // finish events.
        getBinding().lytContainer.isVisible = false
        getBinding().lytPracticeHome.isVisible = true
    }

    override fun onRecordShown() {
        getBinding().lytContainer.isVisible = true
        getBinding().lytPracticeHome.isVisible = false
    }

    /**
     * A single stateless listener object that ignores the event key and bundle and only shows the
     * toast.
     */
    private object ShowNotSwitchRoomModeToastListener : (String, Bundle) -> Unit {

        override fun invoke(p1: String, p2: Bundle) {
            showShortRes(R.string.activity_practice_container_not_switch_room_mode_toast)
        }
    }

    /**
     * Enabled from creation, so every back press finishes the activity regardless of which layout
     * is showing.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, PracticeActivity::class.java)
            // A context that is not an Activity has no task to start into, so the new-task flag is
            // added.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
