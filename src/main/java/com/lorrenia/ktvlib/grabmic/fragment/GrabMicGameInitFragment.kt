/*
 * Shows the grab-mic game's pre-start panel: start, join and remind buttons, guide bubbles, a
 * flashing start button and a remind countdown. Shared view models come from ServiceLocator, while
 * GrabMicStartViewModel is scoped to this fragment. onViewCreated wires the click handlers first,
 * then the lifecycle-bound LiveData observers, then a forever observer on notifications, which
 * onDestroyView removes. Most observers end in refreshButtons or hideContainers. These set button
 * visibility and copy it into the start view model through setStartShown and setRemindShown.
 * Clicks call both the shared and the local view model and send an immediate analytics event,
 * while visibility changes send delayed ones.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel as BaseViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRemindStartNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicStartViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.core.toolkit.ext.setPressAlpha
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.online.view.BubbleView
import analytics.AnalyticsTracker
import locator.ServiceLocator
import databinding.GrabMicGameInitBinding

/**
 * Registered as a room listener through addListener(this) in observeViewModels.
 */
class GrabMicGameInitFragment : PartyBaseFragment(), KtvRoomViewModel.Listener {
    /**
     * Every access uses a safe call or an early return, so callbacks that run when no view is
     * inflated do nothing.
     */
    private var binding: GrabMicGameInitBinding? = null
    private val grabMicViewModel by lazy { ServiceLocator.get(GrabMicViewModel::class.java) }
    private val roomViewModel by lazy { ServiceLocator.get(KtvRoomViewModel::class.java) }
    private val seatViewModel by lazy { ServiceLocator.get(GrabMicGameViewModel::class.java) }
    private val chatViewModel by lazy { ServiceLocator.get(BaseViewModel::class.java) }
    /**
     * ViewModelProvider(this) ties this view model to the fragment rather than its view, so its
     * state outlives a view recreation.
     */
    private val grabMicGameViewModel by lazy { ViewModelProvider(this).get(GrabMicStartViewModel::class.java) }
    /**
     * Kept as a field so the same instance passed to observeForever can be removed in
     * onDestroyView.
     */
    private val notifyObserver = Observer<BaseGrabMicNotify> { onRemindStartNotify(it) }

    /**
     * Starts from an enabled, non-host config and turns on isHost only when the current user's uid
     * is found in a seat marked as host; an unseated user gets the default config.
     */
    override fun buildSeatConfig(): KtvRoomViewModel.SeatConfig {
        val config = KtvRoomViewModel.SeatConfig().apply {
            enableSeat = true
            isHost = false
        }
        val item = SeatUtils.getSeatByUid(NotifyUtils.getCurrentUser().uid) ?: return config
        if (item.isSeatHost) {
            config.isHost = true
        }
        return config
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GrabMicGameInitBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        grabMicViewModel.getNotifyLiveData().removeObserver(notifyObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        observeViewModels()
        observeNotify()
    }

    /**
     * The join button is hidden while seated and shown otherwise.
     */
    private fun onInSeatChanged(isInSeat: Boolean) {
        binding?.grabMicJoinContainer?.apply {
            val old = visibility
            visibility = if (isInSeat) View.GONE else View.VISIBLE
            // The delayed join event fires only when the user is now seated, the button was not
            // already visible, and the init menu is showing.
            if (old != View.VISIBLE && isInSeat) {
                if (binding?.initMenuContainer?.visibility == View.VISIBLE) {
                    reportDelayedEvent("grab_mic_join")
                }
            }
        }
        // Leaving the seat hides the start, remind and gather containers together.
        if (!isInSeat) {
            hideContainers()
        }
    }

    /**
     * Null statuses are ignored; any non-null status only triggers a button refresh, and its value
     * is not read.
     */
    private fun onStatusChanged(status: GrabMicStatus?) {
        if (status == null) return
        refreshButtons()
    }

    /**
     * Asks the room view model to refresh first; refreshButtons then reads host state from the
     * LiveData, not from the argument.
     */
    private fun onSeatRefresh(isHost: Boolean) {
        roomViewModel.refreshRoomState()
        refreshButtons()
    }

    private fun onBubbleStartChanged(show: Boolean) {
        if (show) {
            showStartBubble()
        } else {
            // These tag strings must match the ones set in showStartBubble and showRemindBubble,
            // or hideBubble finds nothing.
            hideBubble("bubble_game_start")
        }
    }

    private fun onBubbleRemindChanged(show: Boolean) {
        if (show) {
            showRemindBubble()
        } else {
            hideBubble("bubble_remind")
        }
    }

    private fun onFlashStateChanged(state: GrabMicStartViewModel.FlashState) {
        // Comparing with true makes a null isFlashing stop the flash.
        if (state.isFlashing == true) {
            binding?.grabMicStartContainer?.startFlash()
        } else {
            binding?.grabMicStartContainer?.stopFlash()
        }
    }

    /**
     * first true means remind is available. When false, second is the remaining time in
     * milliseconds, shown in whole seconds by integer division (4500 becomes "4"), and the button
     * is disabled.
     */
    private fun onCountdownChanged(pair: Pair<Boolean, Long>) {
        val enable = pair.first
        if (enable) {
            binding?.grabMicRemindContainer?.text = ResourceUtils.getString(R.string.grab_mic_remind)
            binding?.grabMicRemindContainer?.isEnabled = true
        } else {
            binding?.grabMicRemindContainer?.text = ResourceUtils.getFormattedString(
                    R.string.grab_mic_remind_countdown,
                    "${pair.second / 1000}" + ResourceUtils.getString(com.lorrenia.common.R.string.time_unit_second)
            )
            binding?.grabMicRemindContainer?.isEnabled = false
        }
    }

    /**
     * One-shot flag per fragment instance, so the unstarted event is sent at most once even if the
     * LiveData emits again after the view is recreated.
     */
    private var hasTrackedUnstarted = false

    private fun onUnstartedChanged(show: Boolean) {
        // A false value leaves the init menu as it is; nothing here hides it.
        if (show) {
            binding?.initMenuContainer?.isVisible = true
            if (!hasTrackedUnstarted) {
                hasTrackedUnstarted = true
                // is_host is null when the host LiveData has no value yet.
                reportDelayedEvent("grab_mic_unstarted", mapOf(
                    "is_host" to seatViewModel.isHostLiveData().value,
                ))
            }
        }
    }

    // 各种初始状态下的按钮
    private fun setupButtons() {
        binding?.grabMicStartContainer?.setPressAlpha(0.9f)
        binding?.grabMicJoinContainer?.setPressAlpha(0.9f)
        binding?.grabMicRemindContainer?.setPressAlpha(0.9f)
        binding?.grabMicStartContainer?.setOnClick { startGrabMic() }
        binding?.grabMicJoinContainer?.setOnClick { joinGrabMic() }
        binding?.grabMicRemindContainer?.setOnClick { remindGrabMic() }
    }

    /**
     * Joining only clears the waiting flag on the seat view model. Seat visibility then follows
     * through inSeatChange.
     */
    private fun joinGrabMic() {
        seatViewModel.setWaiting(false)
        reportEvent("grab_mic_join")
    }

    private fun remindGrabMic() {
        grabMicViewModel.remindGrabMic()
        grabMicGameViewModel.remind()
        reportEvent("grab_mic_remind")
    }

    private fun startGrabMic() {
        grabMicViewModel.startGrabMic()
        grabMicGameViewModel.start()
        reportEvent("grab_mic_start")
    }

    /**
     * observeForever is not bound to a lifecycle, which is why onDestroyView has to remove the
     * observer.
     */
    private fun observeNotify() {
        grabMicViewModel.getNotifyLiveData().observeForever(notifyObserver)
    }

    /**
     * Only remind-to-start notifications are handled. The host sees a chat line credited to the
     * reminding user, and a notify without userinfo adds no message.
     */
    private fun onRemindStartNotify(notify: BaseGrabMicNotify) {
        if (notify is GrabMicRemindStartNotify) {
            if (seatViewModel.isHostLiveData().value == true) {
                notify.userinfo?.let { userinfo ->
                    chatViewModel.addUserMessage(
                            ResourceUtils.getString(R.string.grab_mic_chat_remind_to_start),
                            userinfo
                    )
                }
            }
            // 被提醒的是自己时清除提醒状态
            if (NotifyUtils.getCurrentUid() == (notify.userinfo?.uid ?: 0L)) {
                // A missing userinfo is compared as uid 0, so it matches only when the current uid
                // is also 0.
                grabMicGameViewModel.clearRemind()
            }
        }
    }

    private fun observeViewModels() {
        roomViewModel.addListener(this)
        // The gather container gets the view's lifecycle owner before the observers start.
        binding?.grabMicGatherContainer?.setLifecycleOwner(viewLifecycleOwner)
        // Observers bound to viewLifecycleOwner stop when the view is destroyed, unlike the notify
        // observer.
        seatViewModel.inSeatChange.observe(viewLifecycleOwner) { onInSeatChanged(it) }
        grabMicViewModel.getStatusLiveData().observe(viewLifecycleOwner) { onStatusChanged(it) }
        seatViewModel.isHostLiveData().observe(viewLifecycleOwner) { onSeatRefresh(it) }

        grabMicGameViewModel.startBubbleLiveData()
            .observe(viewLifecycleOwner) { onBubbleStartChanged(it) }
        grabMicGameViewModel.remindBubbleLiveData()
            .observe(viewLifecycleOwner) { onBubbleRemindChanged(it) }
        grabMicGameViewModel.flashLiveData().observe(viewLifecycleOwner) { onFlashStateChanged(it) }
        grabMicGameViewModel.countdownLiveData()
            .observe(viewLifecycleOwner) { onCountdownChanged(it) }
        seatViewModel.unstartedLiveData().observe(viewLifecycleOwner) { onUnstartedChanged(it) }
    }

    /**
     * Creates a new BubbleView on every call. The tag is what hideBubble later looks for, and the
     * view model is told the bubble was shown.
     */
    private fun showStartBubble() {
        binding?.run {
            val bubbleView = BubbleView(grabMicBubbleGuideContainer.context)
            bubbleView.tag = "bubble_game_start"
            bubbleView.show(
                    grabMicStartContainer,
                    grabMicBubbleGuideContainer,
                    ResourceUtils.getString(R.string.grab_mic_bubble_start_only)
            )
            grabMicGameViewModel.markStartBubbleShown()
        }
    }

    private fun showRemindBubble() {
        binding?.run {
            val bubbleView = BubbleView(grabMicBubbleGuideContainer.context)
            bubbleView.tag = "bubble_remind"
            bubbleView.show(
                    grabMicRemindContainer,
                    grabMicBubbleGuideContainer,
                    ResourceUtils.getString(R.string.grab_mic_bubble_remind_to_grab_mic)
            )
            grabMicGameViewModel.markRemindBubbleShown()
        }
    }

    /**
     * Searches only direct children of the guide container and hides the first BubbleView whose
     * tag matches. It does nothing if there is no match or no binding.
     */
    private fun hideBubble(tag: String) {
        binding?.grabMicBubbleGuideContainer?.children?.filter { it is BubbleView }
            ?.firstOrNull { tag == it.tag }?.let {
                (it as BubbleView).hide()
            }
    }

    /**
     * A host gets start visible and remind hidden. A non-host gets start hidden and remind visible
     * only when seated, with a null seat value counted as not seated. Each change is copied into
     * the start view model.
     */
    private fun refreshButtons() {
        val binding = binding ?: return
        val host = seatViewModel.isHostLiveData().value == true
        if (host) {
            binding.grabMicStartContainer.isVisible = true
            binding.grabMicRemindContainer.isVisible = false
            grabMicGameViewModel.setStartShown(true)
            grabMicGameViewModel.setRemindShown(false)
        } else {
            binding.grabMicStartContainer.isVisible = false
            grabMicGameViewModel.setStartShown(false)
            val inSeat = seatViewModel.inSeatChange.value ?: false
            binding.grabMicRemindContainer.isVisible = inSeat
            grabMicGameViewModel.setRemindShown(inSeat)
        }
    }

    /**
     * Also hides the gather container, which refreshButtons never shows again.
     */
    private fun hideContainers() {
        binding?.apply {
            grabMicStartContainer.isVisible = false
            grabMicRemindContainer.isVisible = false
            grabMicGatherContainer.isVisible = false
            grabMicGameViewModel.setStartShown(false)
            grabMicGameViewModel.setRemindShown(false)
        }
    }

    /**
     * Sends immediately under the "party_room" category with this fragment's sourceName; params
     * may be null.
     */
    private fun reportEvent(name: String, params: Map<String, Any?>? = null) {
        AnalyticsTracker.getInstance().sendEvent(
                "party_room",
                name,
                sourceName,
                params
        )
    }

    /**
     * Same arguments as reportEvent but sent through sendDelayedEvent; used for events triggered
     * by visibility changes.
     */
    private fun reportDelayedEvent(name: String, params: Map<String, Any?>? = null) {
        AnalyticsTracker.getInstance().sendDelayedEvent(
                "party_room",
                name,
                sourceName,
                params
        )
    }

    companion object {
    }
}
