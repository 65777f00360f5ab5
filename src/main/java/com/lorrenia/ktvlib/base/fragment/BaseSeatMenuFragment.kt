package com.lorrenia.ktvlib.base.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.live.module.emoji.bean.EmojiInfoEntity
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import emoji.EmojiPopup
import locator.ServiceLocator
import room.RoomManager

/**
 * The menu bar of the rooms with seats: the room menu's buttons ([BaseMenuFragment]) and, for the user's own seat,
 * the mic switch (shown while the user is seated; a switch goes to the room as message 700402, arg1 1: open,
 * 0: closed), the emoji entry (an emoji picked in the emoji panel plays on the user's seat for the whole room, through
 * the seat view model), the page's seat decoration and quick play buttons, and the page's mic menu view beside the
 * mic. The bar hides while the page says it can't show (a full-screen game covers the game rooms). No file of the first commit holds it; written from the seat rooms' menus.
 */
abstract class BaseSeatMenuFragment : BaseMenuFragment() {

    private val vMicContainer: FrameLayout? by bindOptionalView(R.id.seat_menu_mic_container)
    private val vSeatDecoration: View? by bindOptionalView(R.id.seat_menu_decoration)
    private val vQuickPlay: View? by bindOptionalView(R.id.seat_menu_quick_play)

    private var emojiPanel: EmojiPopup? = null

    /** The room's seats: who sits where, the user's own seat. */
    abstract fun getSeatManagerViewModel(): SeatManagerViewModel

    /** Whether the user sits on a seat (the mic switch shows only then). */
    open fun getMicSeatViewModel(): SeatManagerViewModel = getSeatManagerViewModel()

    /** The type the menu's comments go to the room with. */
    open fun getMenuType(): Int = 3

    /** Whether the user manages the seats (takes the seat applications). */
    open fun canManageSeats(): Boolean = false

    /** A view the page puts beside the mic (null: none). */
    open fun createMicMenuView(): View? = null

    /** The room's number of seats. */
    open val seatCount: Int
        get() = 8

    /** Whether the menu bar shows (checked each time the page comes back). */
    open fun canShowMenu(): Boolean = true

    override fun roomInfoRvType(): Int = getMenuType()

    override fun isSeatApplyEnabled(): Boolean = canManageSeats()

    fun getSeatViewModel(): SeatManagerViewModel? = getSeatManagerViewModel()

    fun getChatViewModel(): ChatViewModel? = ServiceLocator.get(ChatViewModel::class.java)

    fun getSeatContainer(): View? = view

    fun getSeatDecorationButton(): View? = vSeatDecoration

    fun getQuickPlayButton(): View? = vQuickPlay

    /** Shows or hides the menu's own emoji entry. */
    fun setMenuEntryVisible(visible: Boolean) {
        emojiView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Closes what the menu has open over the room: the emoji panel and the comment input. */
    fun dismissMenu() {
        emojiPanel?.dismiss()
        hideCommentInput()
    }

    fun logMenuClick(element: String) = logClickEvent(element)

    /** The room's data, as the menus name it. */
    fun partyManager(): RoomManager = roomManager

    /** Turns the mic switch off (greyed, taps ignored) or on again. */
    fun setVoiceDisabled(disabled: Boolean) {
        closeMuteIcon?.isEnabled = !disabled
        closeMuteIcon?.alpha = if (disabled) 0.5f else 1f
    }

    override fun onResume() {
        super.onResume()
        view?.visibility = if (canShowMenu()) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeMuteIcon?.setOnClickListener { onMicToggle() }
        emojiView?.setOnClickListener {
            if (!AvatarUtils.shouldIntercept(context)) showEmojiPanel()
        }
        createMicMenuView()?.let { vMicContainer?.addView(it) }
        getMicSeatViewModel().joinedState.observe(viewLifecycleOwner) { joined ->
            closeMuteIcon?.visibility = if (joined == true) View.VISIBLE else View.GONE
        }
    }

    /** The mic switch: a closed mic opens, an open one closes. */
    open fun onMicToggle() {
        val mute = closeMuteIcon?.isSelected != true
        onMicMuteChanged(mute)
        sendMessageArg1(700402, if (mute) 0 else 1)
        logMenuClick(if (mute) "mic_close" else "mic_open")
    }

    private fun showEmojiPanel() {
        val activity = activity ?: return
        val panel = emojiPanel ?: EmojiPopup(activity).also { emojiPanel = it }
        panel.show(EMOJI_CATEGORY_SEAT, object : EmojiPopup.OnEmojiSelectListener {
            override fun onItemSelect(view: View?, entity: EmojiInfoEntity?) {
                getSeatViewModel()?.sendEmoji(entity)
                panel.dismiss()
            }
        }, null)
        logMenuClick("emoji")
    }

    override fun onDestroyView() {
        emojiPanel?.dismiss()
        super.onDestroyView()
    }

    companion object {
        /** The emojis that play on a seat (the category the seat rooms' panels show). */
        const val EMOJI_CATEGORY_SEAT = 10
    }
}
