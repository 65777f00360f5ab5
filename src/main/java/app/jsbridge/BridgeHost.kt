package app.jsbridge

import com.lorrenia.quasato.chatinterfacelib.bean.JsChatModel
import com.lorrenia.quasato.core.toolkit.calendar.CalendarEvent
import com.lorrenia.quasato.shared.web.JsSendBoxModel
import com.lorrenia.quasato.shared.web.JsSendGiftModel

/**
 * The page that holds a web view with the [WebJsBridge]: what the page's script asks of the screen
 * around it (its title bar, loading, chat, gifts, rooms and leaving).
 */
interface BridgeHost {
    fun roomParticipate()

    fun startMatchGame(subRoomMode: Int, gameMode: Int)

    fun quickStartGameMatch(subRoomMode: Int)

    fun showChat(model: JsChatModel?)

    fun closeChat()

    fun deleteUser(agreementUrl: String)

    fun getTitle(): CharSequence?

    fun setTitle(title: String)

    fun setNavigationColor(color: String)

    fun setNavigationTextColor(color: String)

    fun showNavigation(show: Boolean)

    fun showLoadingDialog(show: Boolean)

    fun showShareButton(info: ShareButtonInfo)

    fun setStatusBarStyle(black: Boolean)

    fun close()

    fun finishAndJumpToMainPage()

    fun sendGift(model: JsSendGiftModel)

    fun sendBox(model: JsSendBoxModel)

    fun showGiftPanel(giftId: Int, panelType: Int)

    fun addCalendarEvent(event: CalendarEvent)
}
