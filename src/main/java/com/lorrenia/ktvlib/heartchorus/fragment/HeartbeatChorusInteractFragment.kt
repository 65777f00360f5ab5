/*
 * Hosts the heartbeat chorus interaction area and swaps one child page in it to match the chorus
 * status held by HeartbeatChorusInteractViewModel. A forever observer registered in onViewCreated
 * and every message reaching handleMessage both feed the status integer into showFragmentForState.
 * That method maps the status to a lazily created page and runs a child fragment transaction keyed
 * by the page's class name. The fragment also listens for PartyQueueSongEvent and turns each event
 * into an invite-chorus request on the view model. The room view model is read only once, to
 * decide which of two standby pages stands for statuses 0 and 1.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.A
import androidx.fragment.app.Fragment
import androidx.fragment.app.c
import androidx.fragment.app.j
import androidx.fragment.app.p
import androidx.lifecycle.Observer
import partyevent.PartyQueueSongEvent
import com.lorrenia.ktvlib.KtvLibHelper
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusInviteChorusReq
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import keyboard.KeyboardHelper
import q71.a_2
import eventbus.EventBus
import binding.HeartbeatChorusInteractBinding

class HeartbeatChorusInteractFragment : PartyBaseFragment() {

    private var binding: HeartbeatChorusInteractBinding? = null
    /**
     * The page last put on screen; showFragmentForState compares against it to skip repeat
     * transactions and uses it to find the page being left.
     */
    private var currentFragment: Fragment? = null

    private val chorusViewModel by lazy { createChorusViewModel(this) }
    private val roomViewModel by lazy { createRoomViewModel(this) }
    private val inviteMode: Boolean by lazy { isInRoomInvite(this) }
    /**
     * Each status page is built once, on first need, and then reused, so its class name stays a
     * stable tag in the child fragment manager.
     */
    private val standByFragment: HeartbeatChorusStandByFragment by lazy { createStandByFragment(this) }
    private val standbyInviteFragment: HeartbeatChorusStandbyInviteFragment by lazy { createStandbyInviteFragment(this) }
    private val inviteConfirmFragment: HeartbeatChorusInviteConfirmFragment by lazy { createInviteConfirmFragment(this) }
    private val waitingFragment: HeartbeatChorusWaitingFragment by lazy { createWaitingFragment(this) }
    private val singFragment: HeartbeatChorusSingFragment by lazy { createSingFragment(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HeartbeatChorusInteractBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeState()
        subscribeEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // observeForever is not tied to a lifecycle, so without this removal the observer would
        // keep calling showFragmentForState after the view is gone.
        chorusViewModel.getChorusStatus().removeObserver(stateObserver)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        refreshView()
    }

    private val stateObserver = object : Observer<Int> {
        override fun onChanged(value: Int) {
            showFragmentForState(value)
        }
    }

    private fun initViews() {
    }

    /** Shows the page for the chorus status again (a room message may come before the status's page is up). */
    private fun refreshView() {
        chorusViewModel.getChorusStatus().value?.let { showFragmentForState(it) }
    }

    private fun observeState() {
        chorusViewModel.getChorusStatus().observeForever(stateObserver)
    }

    private fun showFragmentForState(state: Int) {
        val f = fragmentForStatus(state)
        val tag = f.javaClass.canonicalName
        val newFragment = childFragmentManager.findFragmentByTag(tag)
        // Skips the transaction when the page for this status is already current; for example
        // status 2 followed by 3 both map to the waiting page, so the second call does nothing.
        if (currentFragment == newFragment && currentFragment != null) {
            return
        }
        childFragmentManager.beginTransaction().apply {
            currentFragment?.let { p(it) }
            if (newFragment != null) {
                A(newFragment)
            } else {
                c(R.id.Y5, f, tag)
            }
            // Prefers the instance the manager already holds under the tag, so later calls compare
            // against that same instance.
            currentFragment = newFragment ?: f
        }.j()

        // Runs only when the page actually changed to invite confirmation; a repeated status 5
        // returns early and does not repeat these calls.
        if (state == 5) {
            context?.let { KtvLibHelper.onChorusInviteShown(it) }
            KeyboardHelper.hideKeyboard(activity)
        }
    }

    // 0/1: standby, 2/3: waiting, 4: singing, 5: invite confirmation
    private fun fragmentForStatus(state: Int): Fragment {
        // Any status outside 0..5, such as -1 or 6, falls back to the standby page.
        return when (state) {
            0, 1 -> getCurrentStandbyFragment()
            2, 3 -> waitingFragment
            4 -> singFragment
            5 -> inviteConfirmFragment
            else -> getCurrentStandbyFragment()
        }
    }

    /**
     * inviteMode is lazy, so the standby choice is fixed on first use and does not follow later
     * room changes.
     */
    private fun getCurrentStandbyFragment() = if (inviteMode) standbyInviteFragment else standByFragment

    private fun subscribeEvents() {
        addDisposable(EventBus.getInstance().toObservable(PartyQueueSongEvent::class.java).observeOn(a_2.a()).subscribe({
            sendInviteRequest(it)
        }))
    }

    private fun sendInviteRequest(it: PartyQueueSongEvent) {
        // This call comes before the song check, so it runs even for an event without a song.
        EventBus.getInstance().removeStickyEvent(PartyQueueSongEvent::class.java)
        val song = it.mediaBean.song ?: return
        // An empty or missing source becomes "search", and invite mode overrides any source with
        // "invite": null outside invite mode gives "search", while "rank" in invite mode gives
        // "invite".
        var songSource = it.mediaBean.song?.songSource ?: ""
        if (songSource.isEmpty()) {
            songSource = "search"
        }

        if (inviteMode) {
            songSource = "invite"
        }
        val request = HeartbeatChorusInviteChorusReq().apply {
            songBean = song
            // The this. prefix is needed because the local songSource shadows the request's
            // property.
            this.songSource = songSource
        }
        chorusViewModel.inviteChorus(request)
    }

    private companion object {

        private fun createChorusViewModel(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusInteractViewModel {
            return fragment.obtainViewModel(HeartbeatChorusInteractViewModel::class.java)
        }

        private fun createRoomViewModel(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusViewModel {
            return fragment.obtainViewModel(HeartbeatChorusViewModel::class.java)
        }

        private fun isInRoomInvite(fragment: HeartbeatChorusInteractFragment): Boolean {
            val roomInfo = fragment.roomViewModel.getGameStatus().roomInfo
            // A missing roomInfo counts as not being in invite mode.
            return roomInfo?.isChorusModeOne() == true
        }

        private fun createStandByFragment(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusStandByFragment {
            return fragment.createFragment(HeartbeatChorusStandByFragment::class.java)
        }

        private fun createStandbyInviteFragment(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusStandbyInviteFragment {
            return fragment.createFragment(HeartbeatChorusStandbyInviteFragment::class.java)
        }

        private fun createInviteConfirmFragment(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusInviteConfirmFragment {
            return fragment.createFragment(HeartbeatChorusInviteConfirmFragment::class.java)
        }

        private fun createWaitingFragment(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusWaitingFragment {
            return fragment.createFragment(HeartbeatChorusWaitingFragment::class.java)
        }

        private fun createSingFragment(fragment: HeartbeatChorusInteractFragment): HeartbeatChorusSingFragment {
            return fragment.createFragment(HeartbeatChorusSingFragment::class.java)
        }
    }
}
