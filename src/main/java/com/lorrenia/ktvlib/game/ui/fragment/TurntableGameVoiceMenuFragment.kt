/*
 * Sets up the seat menu for a game room with three seats, on top of BaseSeatMenuFragment. One view
 * model, taken from ServiceLocator, fills both the seat-manager role and the mic-seat role. When
 * the fragment attaches it gets GameStateViewModel, and that view model's game mode decides
 * whether createMicMenuView adds a corner button. The button sends message 810040 and then closes
 * the menu. In chat forward mode, comments go through FriendRelationFormatter.dispatch; otherwise
 * they go to the base class. After the view is created, the voice-disabled state is set once from
 * the current value of voiceEnabledData.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.BaseSeatViewModel
import com.lorrenia.ktvlib.base.viewmodel.GameStateViewModel
import com.lorrenia.ktvlib.controller.KtvDrawerController
import com.lorrenia.ktvlib.controller.MenuController
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import webbridge.WebBridge as FriendRelationFormatter
import com.lorrenia.ktvlib.game.viewmodel.GameSeatManagerViewModel as VoiceMenuViewModel
import locator.ServiceLocator

class TurntableGameVoiceMenuFragment : BaseSeatMenuFragment() {
    private var stateViewModel: GameStateViewModel? = null

    /**
     * Resolved the first time either getter or isVoiceEnabled runs, and the same instance is
     * returned from then on.
     */
    private val voiceViewModel by lazy {
        ServiceLocator.get(VoiceMenuViewModel::class.java)
    }

    override fun getSeatManagerViewModel(): BaseSeatViewModel = voiceViewModel

    override fun getMicSeatViewModel(): BaseSeatViewModel = voiceViewModel

    /**
     * Fixed at three, whatever the room.
     */
    override val seatCount: Int
        get() = 3

    override fun canShowMenu(): Boolean {
        // Because of short-circuiting, the base check is never evaluated when the party manager's
        // seat-menu flag is false.
        return partyManager().isSeatMenuEnabled() && super.canShowMenu()
    }

    override fun onSendComment(comment: String, isDanmu: Boolean, isAnnouncement: Boolean) {
        if (partyManager().isChatForwardMode()) {
            // forward the comment together with the users it mentions
            val seqNum = getChatViewModel()?.getAtUserList(comment)
            // If there is no chat view model, user_list is null. In this branch isDanmu and
            // isAnnouncement are dropped.
            val payload = mapOf("text" to comment, "user_list" to seqNum)
            FriendRelationFormatter.dispatch("chatForward", payload)
        } else {
            super.onSendComment(comment, isDanmu, isAnnouncement)
        }
    }

    override fun createDrawerController(context: Context): KtvDrawerController {
        return KtvDrawerController(context, getRoomId(), 2, getRoom().subRoomMode, this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Until this runs, stateViewModel is null and the mode lookup in createMicMenuView falls
        // back to -1.
        stateViewModel = obtainViewModel(GameStateViewModel::class.java)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, so the caller stays in charge of adding the view to the
        // container.
        val view = inflater.inflate(R.layout.P3, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Makes the seat container, when there is one, measure and lay out again on every resume.
        getSeatContainer()?.requestLayout()
    }

    override fun createPanelController(context: Context): MenuController {
        return MenuController(context, getRoomId(), 2, this)
    }

    private fun onVoiceButtonClick(view: View) {
        // The message carries no payload, and the menu is closed straight after.
        sendMessage(810040, null)
        dismissMenu()
    }

    override fun createMicMenuView(): View? {
        val ctx = context ?: return null
        // A missing view model or an unset value gives -1, so the button appears only when the
        // mode is exactly 1.
        val mode = stateViewModel?.gameModeData()?.value ?: -1
        if (mode != 1) {
            return null
        }
        val voiceButton = View(ctx)
        val voiceButtonSize = ResourceUtils.getDimension(R.dimen.U).toInt()
        val paddingH = ResourceUtils.getDimension(R.dimen.V).toInt()
        FrameLayout.LayoutParams(voiceButtonSize, voiceButtonSize).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            // When the V dimension is smaller than the button size this margin is negative, which
            // pushes the button partly past the bottom edge.
            bottomMargin = paddingH - voiceButtonSize
            voiceButton.layoutParams = this
        }
        voiceButton.setOnClickListener(::onVoiceButtonClick)
        return voiceButton
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateVoiceMenu()
    }

    private fun updateVoiceMenu() {
        setVoiceDisabled(!isVoiceEnabled())
    }

    private fun isVoiceEnabled(): Boolean {
        return voiceViewModel.voiceEnabledData().value ?: false
    }
}
