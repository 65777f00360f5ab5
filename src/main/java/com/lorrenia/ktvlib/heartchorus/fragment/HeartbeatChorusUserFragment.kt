/*
 * Runs the two-person heartbeat chorus seat screen: the current user's view, the partner's view, a
 * pick button, a countdown and a looping PAG animation. onCreateView inflates the binding, and
 * onViewCreated sets up the static views and then calls observeLiveData, which subscribes to the
 * view models and the event bus. Game notifications, countdown ticks, pick request states, seat
 * lists and follow statuses all arrive there and drive the private helpers that toggle visibility,
 * text and animations. The nullable binding and the single pulseAnimator are the shared state, and
 * every helper reads the binding through safe calls so late events after the view is gone do
 * nothing.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.base.fragment.BaseSeatFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusMuteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusTriggerPickNotify
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatChorusUserView
import com.lorrenia.ktvlib.heartchorus.element.PickTipPopup
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusSeatViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.view.PulseInterpolator
import com.lorrenia.ktvlib.viewmodel.HeartbeatChorusUserViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setAlphaTo
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.share.friend.ShareToFriendsActivity
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import fw.PageTracker as AnalyticsTracker
import fw.HeartbeatChorusManager
import bw.HeartbeatChorusUtils
import ca0.AppConfig
import ka0.DateFormatUtil
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.libpag.PAGFile
import pq0.CurrentUserIdProvider
import q71.AndroidSchedulers
import qz0.DialogHelper
import ra0.EventBus
import tk0.SeatListener
import vs.HeartbeatChorusUserBinding
import app.ktv.event.SpeakingUserState as SeatChangeEvent

class HeartbeatChorusUserFragment : BaseSeatFragment(), SeatListener,
    HeartbeatChorusUserView.Callback {

    /**
     * Set in onCreateView; every access goes through ?. because flows collected in lifecycleScope
     * can outlive the view.
     */
    private var binding: HeartbeatChorusUserBinding? = null
    /**
     * The three view models are created lazily on first access, through the create* helpers
     * further down.
     */
    private val seatViewModel: HeartbeatChorusSeatViewModel by lazy { createSeatViewModel() }
    private val chorusViewModel: HeartbeatChorusViewModel by lazy { createChorusViewModel() }
    private val userViewModel: HeartbeatChorusUserViewModel by lazy { createUserViewModel() }
    /**
     * Holds the running pick-button pulse so that stopPulseAnimation can end it; null when no
     * pulse is active.
     */
    private var pulseAnimator: AnimatorSet? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HeartbeatChorusUserBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the infinitely repeating pulse so it does not keep animating a destroyed view.
        stopPulseAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            partnerUserView.roomId = roomId
            selfUserView.roomId = roomId
            pickBtn.setAlphaTo()
            pickBtn.setOnClickListener { onPickClick() }
            val userInfo = CurrentUserIdProvider.currentUserInfo()
            selfUserView.setUserInfo(userInfo)
            selfUserView.setCallback(this@HeartbeatChorusUserFragment)
            // The partner's follow button starts with no known status until a follow status result
            // arrives.
            partnerUserView.updateFollowButton(null)
            partnerUserView.setCallback(this@HeartbeatChorusUserFragment)
            // True only when the room's inviteUid parses as a Long equal to the current user's
            // uid; a missing or non-numeric inviteUid gives false.
            val inviteByMe = chorusViewModel.getGameStatus().roomInfo?.inviteUid?.let {
                userInfo.uid == it.toLongOrNull()
            } ?: false
            // State 1 is used only when the current user is both host and inviter; every other
            // case gets state 0.
            if (chorusViewModel.isSelfHost() && inviteByMe) {
                partnerUserView.setViewState(1)
            } else {
                partnerUserView.setViewState(0)
            }
            // The host starts straight in the countdown layout with the icon hidden and the
            // double-heart animation playing.
            if (chorusViewModel.isSelfHost()) {
                countDownIcon.visibility = View.GONE
                countDownText.text = ResourceUtils.getString(ResourceR.string.Tq)
                countDownText.setTextColor(ResourceUtils.getColor(R.color.a))
                countDownLay.visibility = View.VISIBLE
                showPickPag(HeartbeatChorusGameStatus.HeartType.TYPE_HEART.ordinal)
            }
        }
        // Sets the initial pick button visibility before the observers start, which also stops any
        // leftover pulse.
        updatePickVisibility()
        observeLiveData()
    }

    private fun observeLiveData() {
        // Any change in the follow status map re-evaluates the partner's follow button; the map
        // itself is read again in updateMuteVisible.
        userViewModel.getFollowStatus().observe(
            viewLifecycleOwner,
            Observer<Map<Long, Boolean>> { updateMuteVisible() }
        )
        // Each FollowEvent is handed to the user view model on the main thread, together with
        // whoever the partner view currently shows; the subscription is registered through
        // addDisposable.
        addDisposable(
            EventBus.getDefault().observe(FollowEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    userViewModel.onFollowEvent(
                        it,
                        binding?.partnerUserView?.getUserInfo()
                    )
                }
        )
        seatViewModel.seatEventLiveData().observe(viewLifecycleOwner, object : Observer<SeatChangeEvent?> {
            override fun onChanged(value: SeatChangeEvent?) {
                // Null events are ignored; otherwise the view chosen by findSeatView for that
                // userId plays its speaking animation.
                val event = value ?: return
                findSeatView(event.userId)?.startSpeakingAnim()
            }

        })
        // Collects only while the fragment lifecycle is at least CREATED, and the binding lookup
        // guards against ticks that arrive without a view.
        chorusViewModel.countDownFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach {
                binding?.countDownText?.let { countDownText ->
                    if (it <= 60) {
                        countDownText.setTextColor(ResourceUtils.getColor(R.color.a))
                    } else {
                        countDownText.setTextColor(ResourceUtils.getColor(ResourceR.color.M1))
                    }
                    countDownText.text = DateFormatUtil.formatDuration(it * 1000)
                }
            }.launchIn(lifecycleScope)
        chorusViewModel.getPickRequestStatus().observe(
            viewLifecycleOwner,
            Observer<RequestStatusBean<Any>> { data ->
                when (data.state) {
                    ReqState.SUCCESS -> {
                        // A SUCCESS whose payload is exactly true moves to the countdown state;
                        // any other payload, including null, shows the waiting state.
                        if (data.data == true) {
                            showCountDown()
                        } else {
                            showWaitingStatus()
                        }
                    }
                    // A failed pick restores the button so the user can try again.
                    ReqState.FAIL -> {
                        binding?.pickBtn?.let {
                            it.alpha = 1.0f
                            it.isEnabled = true
                        }
                    }
                    ReqState.LOADING -> {
                        // While the request is in flight the button is dimmed to half alpha and
                        // disabled, so repeated taps cannot send duplicate picks.
                        binding?.pickBtn?.let {
                            it.alpha = 0.5f
                            it.isEnabled = false
                        }
                    }
                    else -> {}
                }
            }
        )
        chorusViewModel.notifyFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach {
                // Routes each game notification to the matching UI update; other notification
                // types are ignored.
                when (it) {
                    is HeartbeatChorusGameStartNotify -> {
                        updatePickVisibility()
                        binding?.countDownLay?.visibility = View.VISIBLE
                        // The seat update goes to the seat view model; the pick guide is queued
                        // 300 ms later and only if the button ended up visible after
                        // updatePickVisibility.
                        seatViewModel.updateSeat(it.getSeatItem(false))
                        binding?.pickBtn?.let { pick ->
                            if (pick.visibility == View.VISIBLE) {
                                pick.postDelayed({ showPickGuide() }, 300)
                            }
                        }
                    }
                    is HeartbeatChorusGameEndNotify -> {
                        binding?.countDownLay?.visibility = View.INVISIBLE
                    }
                    is HeartbeatChorusPickDoneNotify -> {
                        showCountDown()
                    }
                    is HeartbeatChorusTriggerPickNotify -> {
                        showWaitingStatus()
                    }
                    is HeartbeatChorusMuteNotify -> {
                        // A null opUid becomes 0 and is skipped; otherwise the mute icon is shown
                        // when muteStatus is 0, and hidden for any other value.
                        val opUid = it.opUid ?: 0L
                        if (opUid != 0L) {
                            val userView = findSeatView(opUid)
                            userView?.setMuteVisible(it.muteStatus == 0)
                        }
                    }
                    is HeartbeatChorusSingStartNotify -> {
                        // Singing has started, so visibility is recomputed and the pick button
                        // begins pulsing.
                        updatePickVisibility(true)
                    }
                    else -> {}
                }
            }.launchIn(lifecycleScope)
        seatViewModel.seatListFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach {
                // A null seat list is skipped; each item's info is pushed to the self or partner
                // view picked by findSeatView.
                if (it == null) {
                    return@onEach
                }
                it.forEach { item ->
                    val seatItem = findSeatView(item.userId)
                    seatItem?.let { userView ->
                        userView.setUserInfo(item.userInfo)
                        // For a non-self seat, findSeatView returns the partner view, whose info
                        // was just set on the line above, so the follow status lookup uses the new
                        // partner.
                        if (item.userId.toString() != UserManager.currentUserId) {
                            userViewModel.fetchFollowStatus(binding?.partnerUserView?.getUserInfo())
                        }
                    }
                }
            }.launchIn(lifecycleScope)
    }

    private fun onPickClick() {
        // When isPickEnabled is true the pick state is reset and a paid confirmation dialog is
        // shown first; otherwise the request goes out directly.
        if (chorusViewModel.isPickEnabled()) {
            chorusViewModel.resetPickState()
            showPickConfirmDialog()
        } else {
            sendPickRequest()
        }
    }

    private fun sendPickRequest() {
        chorusViewModel.sendPick()
    }

    private fun findSeatView(userId: Long): HeartbeatChorusUserView? {
        // Only two views exist, so any userId that is not the current user's maps to the partner
        // view.
        return if (CurrentUserIdProvider.getCurrentUserId() == userId) {
            binding?.selfUserView
        } else {
            binding?.partnerUserView
        }
    }

    private fun showPickPag(type: Int) {
        // The unknown heart type shows the static idle view and stops the animation instead of
        // loading a file.
        if (type == HeartbeatChorusGameStatus.HeartType.TYPE_HEART_UKNOW.ordinal) {
            binding?.idleView?.visibility = View.VISIBLE
            binding?.pagView?.visibility = View.GONE
            binding?.pagView?.stop()
            return
        }
        val isRtl = ResourceUtils.isRtl()
        // The self and other types use mirrored files and swap them under RTL layout, so in LTR
        // self gets the ltr file, and in RTL it gets the rtl file.
        val path = when (type) {
            HeartbeatChorusGameStatus.HeartType.TYPE_HEART_SELF.ordinal -> {
                if (isRtl) "pag/heartbeat_chorus_rtl_pick.pag" else "pag/heartbeat_chorus_ltr_pick.pag"
            }
            HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER.ordinal -> {
                if (isRtl) "pag/heartbeat_chorus_ltr_pick.pag" else "pag/heartbeat_chorus_rtl_pick.pag"
            }
            HeartbeatChorusGameStatus.HeartType.TYPE_HEART.ordinal -> {
                "pag/heartbeat_chorus_double_pick.pag"
            }
            else -> ""
        }
        // Loads the chosen asset into the PAG view and starts it, then swaps the idle view out for
        // the animation.
        binding?.pagView?.apply {
            setComposition(PAGFile.Load(context?.assets, path))
            repeatCount = -1
            play()
        }
        binding?.idleView?.visibility = View.GONE
        binding?.pagView?.visibility = View.VISIBLE
    }

    private fun showPickGuide() {
        // The guide is shown once: the flag in AppConfig is set only after the popup is actually
        // shown, so a missing context leaves it unset for a later try.
        if (AppConfig.isPickGuideShown) return
        val anchor = binding?.pickTipAnchor ?: return
        val btn = binding?.pickBtn ?: return
        if (btn.visibility != View.VISIBLE) return
        context?.let {
            PickTipPopup(it).show(anchor)
            AppConfig.isPickGuideShown = true
        }
    }

    private fun showStatusText(text: String) {
        // INVISIBLE rather than GONE keeps the button's space so the status text does not shift
        // the layout.
        binding?.pickBtn?.visibility = View.INVISIBLE
        binding?.pickStatus?.text = text
        binding?.pickStatus?.visibility = View.VISIBLE
    }

    private fun showPickConfirmDialog() {
        // The confirm text shows the configured pick cost, and falls back to 0 when no config is
        // loaded; only the positive button sends the pick.
        val gold = HeartbeatChorusManager.getConfig()?.pickGold ?: 0
        DialogHelper.showAlert(
            context,
            "",
            ResourceUtils.getString(ResourceR.string.Vq, gold.toString()),
            ResourceUtils.getString(ResourceR.string.MP),
            { dialog, _ ->
                dialog?.dismiss()
                sendPickRequest()
            },
            ResourceUtils.getString(ResourceR.string.h2),
            { dialog, _ -> dialog.dismiss() }
        )?.show()
    }

    /**
     * Builds a new set each call that scales the button from 0.8 to 1.0 on both axes, repeating
     * forever, each cycle lasting 1000 ms and shaped by PulseInterpolator.
     */
    private fun startPulseAnimation() {
        binding?.pickBtn?.let {
            val scaleXAnimator = ObjectAnimator.ofFloat(it, "scaleX", 0.8f, 1.0f)
            val scaleYAnimator = ObjectAnimator.ofFloat(it, "scaleY", 0.8f, 1.0f)
            scaleXAnimator.repeatCount = ValueAnimator.INFINITE
            scaleYAnimator.repeatCount = ValueAnimator.INFINITE
            pulseAnimator = AnimatorSet()
            pulseAnimator?.playTogether(scaleXAnimator, scaleYAnimator)
            pulseAnimator?.duration = 1000
            pulseAnimator?.interpolator = PulseInterpolator()
            pulseAnimator?.start()
        }
    }

    private fun stopPulseAnimation() {
        // end() jumps the animators to their final values, so the button is left at full scale 1.0
        // before the reference is dropped.
        pulseAnimator?.end()
        pulseAnimator = null
    }

    private fun updateMuteVisible() {
        // Proceeds only when both users have picked each other (TYPE_HEART) or the current user is
        // host; otherwise the follow button is left as it is.
        if (chorusViewModel.getGameStatus().heartType != HeartbeatChorusGameStatus.HeartType.TYPE_HEART && !chorusViewModel.isSelfHost()) return
        val muteStatus =
            userViewModel.getFollowStatus().value?.get(binding?.partnerUserView?.getUserInfo()?.uid ?: 0)
        binding?.partnerUserView?.updateFollowButton(muteStatus)
    }

    private fun updatePickVisibility(startSing: Boolean = false) {
        val show = chorusViewModel.canShowPick()
        // Visible only when the view model allows showing the pick and it is not marked hidden;
        // otherwise GONE, which removes it from layout.
        binding?.pickBtn?.visibility = if (show && !chorusViewModel.isPickHidden()) View.VISIBLE else View.GONE
        // Every visibility update also decides the pulse: it starts only when singing has begun,
        // and is stopped in all other calls.
        if (startSing) {
            startPulseAnimation()
        } else {
            stopPulseAnimation()
        }
    }

    private fun showWaitingStatus() {
        val heartType = chorusViewModel.getGameStatus().heartType
        // Only the self heart type gets the waiting text, but the animation is updated for every
        // heart type.
        if (heartType == HeartbeatChorusGameStatus.HeartType.TYPE_HEART_SELF) {
            showStatusText(ResourceUtils.getString(ResourceR.string.Wq))
        }
        showPickPag(heartType.ordinal)
    }

    /**
     * Switches to the state where both sides have picked: the countdown layout with the initial Tq
     * text, the status text Qq replacing the button, the double-heart animation and a fresh check
     * of the partner's follow button.
     */
    private fun showCountDown() {
        binding?.apply {
            countDownLay.visibility = View.VISIBLE
            countDownIcon.visibility = View.GONE
            countDownText.text = ResourceUtils.getString(ResourceR.string.Tq)
            countDownText.setTextColor(ResourceUtils.getColor(R.color.a))
            showStatusText(ResourceUtils.getString(ResourceR.string.Qq))
        }
        showPickPag(HeartbeatChorusGameStatus.HeartType.TYPE_HEART.ordinal)
        updateMuteVisible()
    }

    override fun onUserClick(userInfo: UserInfo) {
        // Clicking one's own profile shows a toast instead of opening the user dialog.
        if (HeartbeatChorusUtils.isCurrentUser(roomId, userInfo)) {
            ToastUtils.showToast(ResourceR.string.Xq)
            return
        }
        // The dialog event is marked as coming from heart_beat and sent to the host through
        // sendMessage with the code 810005.
        val dialogEvent = ShowUserDialogEvent(userInfo)
        dialogEvent.from = "heart_beat"
        dialogEvent.notInTheRoom = false
        sendMessage(810005, dialogEvent)
    }

    override fun onFollowClick(userInfo: UserInfo?) {
        // The partner's uid is interpolated into a string before it is passed to followUser,
        // together with the analytics source key.
        userViewModel.followUser("${userInfo?.uid}", "voice_rtchorusmatchsccdpage_follow_click")
    }

    /**
     * Exposes the chorus seat view model to BaseSeatFragment as its seat manager.
     */
    override fun provideSeatViewModel(): SeatManagerViewModel = seatViewModel

    /**
     * The seat view model uses getViewModel, while the chorus and user view models below use
     * obtainViewModel.
     */
    private fun createSeatViewModel(): HeartbeatChorusSeatViewModel {
        return getViewModel(HeartbeatChorusSeatViewModel::class.java)
    }

    private fun createChorusViewModel(): HeartbeatChorusViewModel {
        return obtainViewModel(HeartbeatChorusViewModel::class.java)
    }

    private fun createUserViewModel(): HeartbeatChorusUserViewModel {
        return obtainViewModel(HeartbeatChorusUserViewModel::class.java)
    }

    /**
     * Seat clicks are accepted from SeatListener and ignored.
     */
    override fun onSeatClick(seatItem: SeatItem?) {
    }

    override fun onInviteClick() {
        // Logs the invite click for this room, then opens the share-to-friends screen when the
        // fragment is attached to an activity.
        AnalyticsTracker.log("voice_rtchorusmatchingpage_invite_click", roomId) {}
        activity?.let {
            ShareToFriendsActivity.start(it, chorusViewModel.getShareParams())
        }
    }

    fun onEmptySeatClick(seatItem: SeatItem) {
        // Only an empty seat clicked by the host opens sharing; other clicks do nothing.
        if (seatItem.isEmpty() && chorusViewModel.isSelfHost()) {
            activity?.let {
                ShareToFriendsActivity.start(it, chorusViewModel.getShareParams())
            }
        }
    }

    companion object
}
