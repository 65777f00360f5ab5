/*
 * Hosts the duet screen of a chat. It shows a pager of fragments with tab titles: the current
 * user's page always, and the other user's page only in a one-to-one chat. Recordings from the
 * pages are forwarded to the parent fragment. The sing button toasts when the user is logged out;
 * otherwise it posts a ChorusJoinEvent and opens the sing deep link. Every resume clears a sticky
 * ChorusJoinEvent.
 */
package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import analytics.AnalyticsTracker
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.UserManager
import chorus.ChorusJoinEvent
import config.AppConfig
import databinding.ChatDuetBinding
import events.AppEventBus
import launcher.ActivityLauncher
import missive.MissiveType
import recording.ChatRecordingListener

/**
 * The fragment is a ChatRecordingListener so its child pages can pass recordings upward through
 * it.
 */
class ChatDuetFragment : BaseFragment<ChatDuetBinding>(), ChatRecordingListener {

    /**
     * The recording, which may be null, is passed on only when the parent fragment also implements
     * ChatRecordingListener; otherwise it is dropped without error.
     */
    override fun forwardRecording(recording: ChatRecordingBean?) {
        (parentFragment as? ChatRecordingListener)?.forwardRecording(recording)
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): ChatDuetBinding {
        // The layout is inflated without the parent ViewGroup, so the binding root is not attached
        // here.
        return ChatDuetBinding.inflate(inflater)
    }

    override fun onResume() {
        super.onResume()
        // Removing the sticky ChorusJoinEvent on each resume means an event left over from an
        // earlier sing click is not delivered again to later subscribers.
        ChorusJoinEvent::class.java.let {
            AppEventBus.getDefault().removeStickyEvent(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup viewpager and tabs
        binding.viewPager.apply {
            // The page list holds the current user's fragment plus, only when target_type equals
            // MissiveType.SINGLE, the fragment for target_id. listOfNotNull drops failed lookups,
            // so a group chat gives one page and a single chat gives up to two.
            adapter = com.lorrenia.quasato.core.view.FragmentListPagerAdapter(
                childFragmentManager,
                listOfNotNull(
                    // 当前用户
                    ActivityLauncher.findFragment(UserManager.getUserId()) as? Fragment,
                    // 单聊时的对方
                    arguments?.takeIf {
                        it.getInt(
                            "target_type"
                        ) == MissiveType.SINGLE.value
                    }?.let {
                        ActivityLauncher.findFragment(it.getString("target_id")) as? Fragment
                    }
                )
            )
            // The titles use the same target_type check as the pages so the two lists line up. A
            // change to one condition must be made in the other, or tabs and pages will stop
            // matching.
            binding.tabLayout.setViewPager(
                this,
                listOfNotNull(
                    com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.c3),
                    arguments?.takeIf {
                        it.getInt(
                            "target_type"
                        ) == MissiveType.SINGLE.value
                    }?.let {
                        getString(R.string.T0)
                    }
                ).toTypedArray()
            )
        }
        // The method reference passes the clicked view, which supplies the context for routing.
        binding.btnSing.setOnClickListener(this::onSingCreateClick)
        binding.ivIcon.setColorFilter(
            com.lorrenia.quasato.core.toolkit.ResourceUtils.getColor(
                R.color.i
            )
        )
    }

    private fun onSingCreateClick(view: View) {
        // A logged-out user gets only a toast; no event is posted and no routing happens.
        if (!AppConfig.isLoggedIn()) {
            com.lorrenia.quasato.core.toolkit.ToastUtils.showShort(
                com.lorrenia.quasato.core.toolkit.ResourceUtils.getFormattedString(
                    com.lorrenia.chatlib.R.string.D4,
                    com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                        com.lorrenia.chatlib.R.string.A4
                    )
                )
            )
        } else {
            // Missing arguments fall back to an empty target id and type 0. The event is posted
            // before the route call.
            AppEventBus.getDefault().post(
                ChorusJoinEvent(
                    arguments?.getString("target_id") ?: "",
                    arguments?.getInt("target_type") ?: 0
                )
            )
            DeeplinkRouter.route(view.context, DeepLinks.getSourceUrl("sing", true))
        }
        // The analytics event is logged on every click, whether or not the user is logged in.
        AnalyticsTracker.instance.logEvent(
            "chat_sing_create",
            null
        )
    }

    companion object
}
