/*
 * Runs the seat menu for a grab-mic room and gates the mic button on the game's state. Seat
 * actions use the shared GrabMicGameViewModel, while game progress comes from GrabMicViewModel
 * through two observers that live from onViewCreated to onDestroyView. Outside a game, the mic
 * button flips the mute state and reports the change. During a game it only shows a toast. Singing
 * notifies and one status pair unmute the mic for the current singer and mute it for everyone
 * else. Round and game end notifies re-apply the button's selected state. The decoration button
 * and the mic icon are shown only while joinedState is true.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameErrorNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlaySingingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundResultNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import locator.ServiceLocator
import emoji.EmojiPopup as ShareDialog

class GrabMicMenuFragment : BaseSeatMenuFragment(), ShareDialog.OnEmojiSelectListener, ShareDialog.OnDismissListener {
    private val grabMicViewModel by lazy { ServiceLocator.get(GrabMicViewModel::class.java) }
    private val gameViewModel by lazy { ServiceLocator.get(GrabMicGameViewModel::class.java) }
    private var shareDialog: ShareDialog? = null

    fun canUseEmojiPanel(): Boolean {
        // True only while fewer than 50 seats exist, so for example 49 allows the panel and 50
        // does not.
        return seatCount < 50
    }

    /**
     * Returns the same game view model as getMicSeatViewModel.
     */
    override fun getSeatManagerViewModel(): SeatManagerViewModel {
        return gameViewModel
    }

    /**
     * Without audio permission, the first tap only asks for it and changes nothing. With
     * permission, a selected closeMuteIcon means isMuted is true: the state is set to false, arg 1
     * is sent and "mic_open" is logged. An unselected icon gives true, 0 and "mic_close".
     */
    override fun onMicToggle() {
        if (!grabMicViewModel.isInGame()) {
            if (!getSeatManagerViewModel().hasAudioPermission()) {
                getSeatManagerViewModel().requestAudioPermission()
                return
            }
            val isMuted = closeMuteIcon?.isSelected == true
            onMicMuteChanged(!isMuted)
            sendMessageArg1(700402, if (isMuted) 1 else 0)
            logMenuClick(if (!isMuted) "mic_close" else "mic_open")
        } else {
            // The toast tells the current singer apart from other players by comparing the
            // singer's uid with the user's own uid.
            if (grabMicViewModel.getCurrentSinger()?.uid == NotifyUtils.getMyUid()) {
                showShortRes(R.string.grab_mic_toggle_disabled_singing)
            } else {
                showShortRes(R.string.grab_mic_toggle_disabled_playing)
            }
        }
    }

    override fun createDrawerController(context: Context): DrawerController {
        return DrawerController(context, getRoomId(), 2,
            roomBean().subRoomMode, this)
    }

    override fun createPanelController(context: Context): PanelController {
        return PanelController(context, getRoomId(), 2, this)
    }

    private fun setupDecorationButton() {
        getSeatDecorationButton()?.let { view ->
            view.visibility = if (isGrabEnabled) View.VISIBLE else View.GONE
            // Each click opens the shared emoji panel and logs "seat_decoration".
            view.setOnClickAction {
                showSharePanel()
                logMenuClick("seat_decoration")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDecorationButton()
        // observeForever is not tied to the view's lifecycle, so both observers must be removed in
        // onDestroyView. Otherwise they outlive the view.
        grabMicViewModel.getNotifyLiveData().observeForever(notifyObserver)
        grabMicViewModel.getStatusLiveData().observeForever(statusObserver)
        // Tied to viewLifecycleOwner, so this observer needs no manual removal.
        gameViewModel.joinedState.observe(viewLifecycleOwner) {
            onMicStateChanged(it)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_grab_mic_menu, container, false)
    }

    override fun getMicSeatViewModel(): SeatManagerViewModel {
        return gameViewModel
    }

    override fun onItemSelect(view: View?, emoji: EmojiInfoEntity?) {
        StringBuilder().append("onItemSelect emoji id = ").append(emoji?.emojiId)
        getSeatViewModel()?.sendEmoji(emoji)
        shareDialog?.dismiss()
    }

    override fun getMenuType(): Int = 3

    /**
     * Removes the two forever-observers that were added in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        grabMicViewModel.getNotifyLiveData().removeObserver(notifyObserver)
        grabMicViewModel.getStatusLiveData().removeObserver(statusObserver)
    }

    /**
     * Created when the fragment is constructed, so it already exists when onViewCreated registers
     * it.
     */
    private val statusObserver = Observer<GrabMicStatus> {
        it?.let { handleStatus(it) }
    }

    private val notifyObserver = Observer<BaseGrabMicNotify> {
        // Any other notify type falls through the when without doing anything.
        when (it) {
            is GrabMicPlaySingingNotify -> {
                updateMicButton()
            }
            is GrabMicRoundStopNotify,
            is GrabMicRoundResultNotify,
            is GrabMicGameStopNotify,
            is GrabMicGameErrorNotify -> {
                // Re-applies the button's current selected state, which may be null when the icon
                // is missing.
                onMicMuteChanged(closeMuteIcon?.isSelected)
            }
        }
    }

    private fun onMicStateChanged(isJoined: Boolean) {
        // Leaving the seat while the icon is selected resets it to false and sends arg 1, so the
        // mute does not carry over.
        if (closeMuteIcon?.isSelected == true && !isJoined) {
            onMicMuteChanged(false)
            sendMessageArg1(700402, 1)
        }
        // Inside a game the mute state is left alone, because notifies and status updates drive it
        // there.
        if (!grabMicViewModel.isInGame()) {
            onMicMuteChanged(closeMuteIcon?.isSelected)
        }
        // isGrabEnabled reads joinedState.value, the same LiveData that delivered isJoined.
        closeMuteIcon?.visibility = if (shouldShowMic()) View.VISIBLE else View.GONE
        getSeatDecorationButton()?.visibility = if (isGrabEnabled) View.VISIBLE else View.GONE
    }

    private fun updateMicButton() {
        val currentUid = grabMicViewModel.getCurrentSinger()?.uid
        // If there is no current singer, the uid is null. Unless the user's own uid is also null,
        // that counts as someone else, so the mic is muted.
        if (currentUid == NotifyUtils.getMyUid()) {
            onMicMuteChanged(false)
        } else {
            onMicMuteChanged(true)
        }
    }

    private fun handleStatus(status: GrabMicStatus) {
        // Only this exact pair, roomStatus 1 with gameStatus 102, triggers the update. Every other
        // status is ignored.
        if (status.roomStatus == 1 && status.gameStatus == 102) {
            updateMicButton()
        }
    }

    /**
     * Falls back to false until joinedState has a value.
     */
    private val isGrabEnabled: Boolean
        get() = gameViewModel.joinedState.value ?: false

    private fun shouldShowMic(): Boolean {
        return isGrabEnabled
    }

    override fun onDismiss(di: DialogInterface) {
    }

    /**
     * Needs an attached activity. The panel is created once and then reused, with this fragment
     * receiving both emoji picks and dismisses.
     */
    private fun showSharePanel() {
        activity?.let {
            if (shareDialog == null) {
                shareDialog = ShareDialog(it)
            }
            shareDialog?.show(10, this, this)
        }
    }
}
