package zx

import android.graphics.Color
import android.text.TextPaint
import android.view.View
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.view.ClickableNameSpan

/** The room chat's helpers under the name these importers use: a user's name in a chat line. */
object FragmentFactory {
    /** A room page's child page [clazz] for room [roomId], shown as [viewType] (its arguments, as the pages read them). */
    @JvmStatic
    fun <T : androidx.fragment.app.Fragment> newInstance(clazz: Class<T>, roomId: Long, viewType: Int): T =
        clazz.getDeclaredConstructor().newInstance().also {
            it.arguments = android.os.Bundle().apply { putLong("roomId", roomId); putInt("ktv_view_type", viewType) }
        }

    /** A debug line of the room's pages (the queue's singer row logs its holders). */
    @JvmStatic
    fun log(message: String) {
        android.util.Log.d("KtvRoom", message)
    }

    /** An info line of the room's pages (the KTV page logs its album and viewer switches). */
    @JvmStatic
    fun logInfo(message: String) {
        android.util.Log.i("KtvRoom", message)
    }

    /**
     * A multi-voice room's sub mode that has its own category (its name and icon come with the room's card, as the
     * room feed's bottom info shows them): any set sub mode, 0 being the plain multi-voice room.
     */
    @JvmStatic
    fun isValidSubRoomMode(subRoomMode: Int): Boolean = subRoomMode > 0

    /** The game page asks it of its room (by id and sub-mode) before it starts the game: a game sub-mode, 201 or 202. */
    @JvmStatic
    fun isGameRoom(roomId: Long, subRoomMode: Int): Boolean = com.lorrenia.ktvlib.utils.AvatarUtils.isGameMode(subRoomMode)

    /**
     * A tap on [view] opens [userInfo]'s card in room [roomId] (room message 810005, from [from]), as the singers'
     * avatars of the KTV room do; nothing opens for an unknown user.
     */
    @JvmStatic
    fun setUserCardClick(roomId: Long, view: View?, userInfo: UserInfo?, from: String) {
        view?.setOnClickListener {
            val user = userInfo ?: return@setOnClickListener
            KtvRoomManager.getRoomController(roomId)
                .sendEvent(810005, com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent(user).apply { this.from = from })
        }
    }

    /** The room message that opens a chat line user's card (the room's info page handles it). */
    private const val MSG_PUBLIC_CHAT_USER_CLICK = 810015

    /**
     * A span over [userInfo]'s name in a chat line: a tap, or a long press, opens the user's card
     * in room [roomId] (0: the room the user is in). The name keeps the colour the line gives it;
     * [forceNight] draws it white, as on the night chat, and [bold] draws it bold.
     */
    @JvmStatic
    @JvmOverloads
    fun createUserSpan(userInfo: UserInfo, forceNight: Boolean = false, bold: Boolean = false, roomId: Long = 0L): ClickableNameSpan =
        object : ClickableNameSpan() {
            override fun onClick(widget: View) {
                showUserCard(userInfo, roomId)
            }

            override fun onNameClick(view: View) {
                showUserCard(userInfo, roomId)
            }

            override fun updateDrawState(ds: TextPaint) {
                if (forceNight) ds.color = Color.WHITE
                ds.isFakeBoldText = bold
                ds.isUnderlineText = false
            }
        }

    /** [createUserSpan] under the name the friend rows call. */
    @JvmStatic
    @JvmOverloads
    fun buildUserNameSpan(userInfo: UserInfo, forceNight: Boolean = false, roomId: Long = 0L): ClickableNameSpan =
        createUserSpan(userInfo, forceNight, false, roomId)

    private fun showUserCard(userInfo: UserInfo, roomId: Long) {
        val id = if (roomId != 0L) roomId else app.AppHolder.currentRoomId
        KtvRoomManager.getRoomController(id).sendMessage(MSG_PUBLIC_CHAT_USER_CLICK, userInfo)
    }

    /**
     * A guest may not sing in room [roomId] (the KTV page's sing checks): the login page opens and the sing waits for a
     * new try.
     */
    @JvmStatic
    fun isSingForbidden(context: android.content.Context?, roomId: Long): Boolean {
        if (com.lorrenia.quasato.user.UserManager.isRealLogined()) return false
        com.lorrenia.quasato.user.tourist.LoginGuard(context).checkLogin(true, "ktv_room_$roomId").subscribe({}, {})
        return true
    }

    /**
     * The user takes part in something of room [roomId] that the song booth and the camera filters would break (the
     * room's status check): its text is shown and the action waits.
     */
    @JvmStatic
    fun isRoomBlocked(context: android.content.Context?, roomId: Long): Boolean {
        val status = KtvRoomManager.checkRoomStatus(roomId, com.lorrenia.ktvlib.base.bean.CheckRoomStatus.CHECK_TYPE_CHECK_ONLY)
        if (!status.isParticipating) return false
        status.roomStatusText?.takeIf { context != null }?.let { android.widget.Toast.makeText(context, it, android.widget.Toast.LENGTH_SHORT).show() }
        return true
    }
}
