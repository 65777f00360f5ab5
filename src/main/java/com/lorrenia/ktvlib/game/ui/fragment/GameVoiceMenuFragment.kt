/*
 * Seat menu fragment for game rooms that plugs the game seat view model into the base menu and
 * adds an emoji popup, a quick-play match popup and a mic-level menu button. Both seat view model
 * getters return the same game seat manager. The pendant and match view models are fetched in
 * onAttach, so code that runs before attachment sees them as null. bindViews, called from
 * onViewCreated, shows either the seat decoration button or the menu entry depending on whether
 * quick play is enabled, and opens the match popup whenever the match view model emits true. While
 * the room is in chat-forward mode, chat text goes to the web layer instead of the normal send
 * path.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import analytics.AnalyticsTracker as Analytics
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.CommonPendantViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.ktvlib.game.viewmodel.MatchGameViewModel as FamilyRoomInteractionHolder
import com.lorrenia.ktvlib.game.viewmodel.GameSeatManagerViewModel as GameViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import emoji.EmojiPopup
import locator.ServiceLocator
import quickplay.QuickPlayPopup
import app.AppHolder
import schedulers.RxSchedulers
import webbridge.WebBridge
import java.util.concurrent.TimeUnit

class GameVoiceMenuFragment : BaseSeatMenuFragment(), EmojiPopup.OnEmojiSelectListener, EmojiPopup.OnDismissListener {
    /**
     * Resolved lazily on first use rather than at construction.
     */
    private val gameViewModel: GameViewModel by lazy {
        ServiceLocator.get(GameViewModel::class.java)
    }
    private var seatViewModel: CommonPendantViewModel? = null
    private var gameMatchViewModel: FamilyRoomInteractionHolder? = null

    /**
     * 表情
     */
    private var emojiPopup: EmojiPopup? = null

    /**
     * 快速匹配
     */
    private var matchPopup: QuickPlayPopup? = null

    override fun getMenuType(): Int {
        return 3
    }

    override fun onDismiss(p0: DialogInterface?) {
    }

    /**
     * In chat-forward mode the text and its @-mentioned users go to the web layer and the base
     * send path is skipped; the user list is null when no chat view model is available.
     */
    override fun onSendComment(content: String, isOpenRecall: Boolean, isHide: Boolean) {
        if (AppHolder.getRoomManager().isChatForwardMode()) {
            val atList = getChatViewModel()?.getAtUserList(content)
            WebBridge.dispatch(
                "chatForward",
                mapOf<String, Any?>("text" to content, "user_list" to atList)
            )
        } else {
            super.onSendComment(content, isOpenRecall, isHide)
        }
    }

    override fun onItemSelect(
        p0: View?,
        p1: EmojiInfoEntity?
    ) {
        StringBuilder().append("onItemSelect emoji id = ").append(p1?.emojiId)
        // Sends the chosen emoji, which may be null, then closes the popup.
        getSeatViewModel()?.sendEmoji(p1)
        emojiPopup?.dismiss()
    }

    override fun canManageSeats(): Boolean {
        return AppHolder.getRoomManager().isManager()
    }

    override fun createDrawerController(c: Context): DrawerController {
        return DrawerController(c, getRoomId(), 2, 201, this)
    }

    override fun createPanelController(c: Context): PanelController {
        return PanelController(c, getRoomId(), 2, this)
    }

    override fun getSeatManagerViewModel(): SeatManagerViewModel {
        return gameViewModel
    }

    override fun getMicSeatViewModel(): SeatManagerViewModel {
        return gameViewModel
    }

    override fun createContentView(
        p0: LayoutInflater,
        p1: ViewGroup?,
        p2: Bundle?
    ): View {
        return p0.inflate(R.layout.fragment_game_voice_menu, p1, false)
    }

    override fun createMicMenuView(): View? {
        val context = context ?: return null
        // A missing view model or mic level counts as -1, so the button is built only when the mic
        // level is exactly 1; in every other case the method returns null and no menu view is
        // added.
        val mode = seatViewModel?.getMicLevel()?.value ?: -1
        if (mode != 1) {
            return null
        }
        val radar = View(context)
        val size = ResourceUtils.getDimension(R.dimen.party_mic_menu_size).toInt()
        val offset = ResourceUtils.getDimension(R.dimen.party_mic_menu_offset)
        val layoutParams =
            FrameLayout.LayoutParams(size, size)
                .also {
                    it.gravity = Gravity.END or Gravity.BOTTOM
                    // The margin is the offset minus the size, so it is negative whenever the
                    // offset is smaller than the view; for example, an offset of 20 px and a size
                    // of 48 px give -28 px, which pushes the view past the bottom edge.
                    it.bottomMargin = (offset.toInt() - size)
                }
        radar.layoutParams = layoutParams
        radar.setOnClickListener {
            onMicMenuClick(it)
        }
        return radar
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fetched here rather than at construction, so both stay null until the fragment is
        // attached.
        seatViewModel = ServiceLocator.get(CommonPendantViewModel::class.java)
        gameMatchViewModel = ServiceLocator.get(FamilyRoomInteractionHolder::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    override fun onResume() {
        super.onResume()
        // Asks the seat container to lay itself out again each time the fragment resumes.
        getSeatContainer()?.requestLayout()
    }

    private fun onMicMenuClick(view: View) {
        sendMessage(810040, null)
        dismissMenu()
    }

    private fun bindViews() {
        getSeatDecorationButton()?.apply {
            // The decoration button and the menu entry are shown in turn: when quick play is
            // enabled the button is shown and the entry hidden, and a missing quick-play value
            // counts as disabled.
            visibility = if (isQuickPlayEnabled()) View.VISIBLE else View.GONE
            setOnClickListener { onSeatDecorationClick(it) }
        }
        setMenuEntryVisible(!isQuickPlayEnabled())
        getQuickPlayButton()?.apply {
            setOnClickListener { onQuickPlayClick(it) }
        }
        // Observed with the view's lifecycle, so emissions stop when the view is destroyed; each
        // true value tries to show the match popup.
        gameMatchViewModel?.getShowIntroData()?.observe(viewLifecycleOwner, Observer<Boolean> {
            onMatchVisibleChanged(it)
        })
    }

    private fun onSeatDecorationClick(view: View) {
        showEmojiPopup()
        logMenuClick("seat_decoration")
    }

    private fun onQuickPlayClick(view: View) {
        // A non-null matchPopup means a popup already exists, so repeated taps neither open
        // another one nor log a click.
        if (matchPopup == null) {
            showMatchPopup()
            Analytics.getInstance().logClick("party_room", "quick_play", "", null)
        }
    }

    private fun onMatchVisibleChanged(it: Boolean) {
        if (it) {
            showMatchPopup()
        }
    }

    private fun isQuickPlayEnabled(): Boolean {
        return gameViewModel.getQuickPlayEnabled().value ?: false
    }

    private fun showEmojiPopup() {
        activity?.let {
            // The emoji popup is created once and reused on later taps; nothing happens while the
            // fragment has no activity.
            if (emojiPopup == null) {
                emojiPopup = EmojiPopup(it)
            }
            emojiPopup?.show(10, this, this)
        }
    }

    private fun showMatchPopup() {
        // Returns without creating a popup when the quick-play button is missing or not visible on
        // screen.
        val anchor = getQuickPlayButton() ?: return
        if (!anchor.isShown) {
            return
        }
        matchPopup = QuickPlayPopup.create(getQuickPlayButton())
        matchPopup?.setListener(object : QuickPlayPopup.Listener {
            override fun onConfirm() {
                // The game is entered only while the room has not been exited; either way the
                // reference is cleared so a new popup can be opened later.
                if (AvatarUtils.isRoomExited(context).not()) {
                    gameMatchViewModel?.enterGame()
                    Analytics.getInstance().logClick("party_room", "quick_play_match", "", null)
                }
                matchPopup = null
            }

            override fun cancel() {
                matchPopup = null
            }
        })
        // The popup is shown, and its exposure logged, only while the button's activity is still
        // alive.
        getQuickPlayButton()?.takeIf { it.context.isActivityAlive() }?.let {
            matchPopup?.showAtAnchor(
                it, 1, 0
            )
            Analytics.getInstance().logExposure("party_room", "quick_play_match", "", null)
        }
        // 超过5秒隐藏
        addDisposable(RxSchedulers.mainThread().c({
            dismissMatchPopup()
        }, 5L, TimeUnit.SECONDS))
    }

    private fun dismissMatchPopup() {
        // Only a popup that is still showing is dismissed and cleared here; confirm and cancel
        // have already cleared the reference when the user closed it first.
        if (matchPopup?.isShowing == true) {
            matchPopup?.dismiss()
            matchPopup = null
        }
    }

}
