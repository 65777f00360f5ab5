package com.lorrenia.ktvlib.utils

import app.prefs.AppPrefs
import com.lorrenia.quasato.online.manager.RoomRoleManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.core.toolkit.ToastUtils

/**
 * Rules of the party rooms by their sub-room mode: 201 and 202 are the game rooms (the game seat
 * page's room types 1 and 2), 203 the room that watches a video together.
 */
object AvatarUtils {
    private const val SUB_MODE_GAME = 201
    private const val SUB_MODE_GAME_VOICE = 202
    private const val SUB_MODE_VIDEO = 203

    /** Copies a user's name and id (a long press on the grab-mic singer). */
    @JvmStatic
    fun copy(uid: Long, name: String) = com.lorrenia.quasato.core.toolkit.ResourceUtils.copyText("user", "$name $uid")

    @JvmStatic
    fun isGameMode(subRoomMode: Int): Boolean = subRoomMode == SUB_MODE_GAME || subRoomMode == SUB_MODE_GAME_VOICE

    @JvmStatic
    fun isVideoMode(subRoomMode: Int): Boolean = subRoomMode == SUB_MODE_VIDEO

    /** Game and video rooms cap how many users the voice channel takes. */
    @JvmStatic
    fun hasUserLimit(subRoomMode: Int): Boolean = isGameMode(subRoomMode) || isVideoMode(subRoomMode)

    /** The current user may act on [user]'s seat: it is their own, or they manage the room. */
    @JvmStatic
    fun canManageUser(user: UserInfo): Boolean =
        UserManager.isCurrentUser(user.uid.toString()) || RoomRoleManager.canManage()

    /** Inviting a user to a seat is a manager's action. */
    @JvmStatic
    fun isActionAllowed(): Boolean = RoomRoleManager.canManage()

    /** The current user has verified their account. */
    @JvmStatic
    fun isVerified(): Boolean = AppPrefs.isVerified()

    /** [user]'s name in a chat line: a tap opens the user's card. */
    @JvmStatic
    fun getUserNameSpan(user: UserInfo): Any = zx.FragmentFactory.createUserSpan(user)

    /** A picked seat gets its user's details from the users seen in this run. */
    @JvmStatic
    fun handleSeatItem(item: SeatItem) {
        item.fixUserInfo()
    }

    /** A room's experience as "[current]/[total]" on [view]. */
    @JvmStatic
    fun setExperienceText(view: android.widget.TextView, current: Int, total: Int) {
        view.text = "$current/$total"
    }

    /**
     * A signed-in user without an avatar can't act in the room yet (send, gift, apply for a seat,
     * open the drawer): the user is asked to add one, and the action stops.
     */
    /** How the user came to the current room (its log's source), sent with the user's gifts there. */
    @JvmStatic
    fun getTrackType(): String? = app.AppHolder.getRoomManager().getLogExtras()?.logRecord?.source

    /** The recommendation the current room came from (its log's r_info), sent with the user's gifts there. */
    @JvmStatic
    fun getTrackId(): String? = app.AppHolder.getRoomManager().getLogExtras()?.logBypass?.rInfo

    /** Opens a link tapped in a room (an announcement's), with the room's id; true when a page opened. */
    @JvmStatic
    fun openLink(href: String, roomId: String): Boolean =
        app.deeplink.DeeplinkRouter.openUrl(com.lorrenia.quasato.core.toolkit.App.getAppContext(), href, extra = mapOf("room_id" to roomId))

    @JvmStatic
    fun shouldIntercept(context: android.content.Context?): Boolean {
        val user = UserManager.getCurrentUser() ?: return false
        if (!user.avatar.isNullOrEmpty()) return false
        ToastUtils.showShortRes(com.lorrenia.quasato.shared.resource.R.string.user_tip_avatar)
        return true
    }

    /** Whether the room page is gone: its activity closed, or the user is in no room any more. */
    @JvmStatic
    fun isRoomExited(context: android.content.Context?): Boolean =
        !com.lorrenia.quasato.core.toolkit.ActivityUtils.isContextValid(context) || !app.AppHolder.getRoomManager().isInRoom()

    /** The room info bar's mode switch icon for a room of [subRoomMode] (one icon for every mode). */
    @JvmStatic
    fun getRoomModeIcon(subRoomMode: Int): Int = com.lorrenia.ktvlib.R.drawable.ic_switch_room_mode

    /** A dialog of the page's activity (a dialog fragment's) shows now. */
    @JvmStatic
    fun isDialogShowing(context: android.content.Context?): Boolean =
        (context as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .any { it is androidx.fragment.app.DialogFragment && it.dialog?.isShowing == true }

    /** The grade icon of a sung song's level (A to SSS their own, C and B the B icon, as the KTV result's); null for an unknown level. */
    @JvmStatic
    fun getGradeImageRes(songLevel: String?): Int? = when (com.lorrenia.quasato.core.toolkit.SongLevelUtils.getLevelGrade(songLevel)) {
        0 -> null
        3 -> com.lorrenia.baserecord.R.drawable.ic_song_level_3
        4 -> com.lorrenia.baserecord.R.drawable.ic_song_level_4
        5 -> com.lorrenia.baserecord.R.drawable.ic_song_level_5
        6 -> com.lorrenia.baserecord.R.drawable.ic_song_level_6
        else -> com.lorrenia.baserecord.R.drawable.ic_song_level_2
    }

    /**
     * Asks to leave the current room for the one in [status]'s switchObj (the room status dialog of [checkType]); the user's
     * yes hands it to [listener].
     */
    @JvmStatic
    fun showSwitchRoomDialog(context: android.content.Context, checkType: Int, status: com.lorrenia.ktvlib.base.bean.CheckRoomStatus,
                             listener: com.lorrenia.ktvlib.dialog.RoomSwitchDialog.Listener) {
        val roomId = app.AppHolder.getRoomManager().currentRoom()?.id ?: 0L
        partyfactory.FragmentFactory.showRoomStatusDialog(context, checkType, roomId, status, object : com.lorrenia.ktvlib.dialog.RoomDialogHost.Callback {
            override fun onConfirmCloseRoom() {}
            override fun onConfirmLeaveRoom() {}
            override fun onSwitchRoom(obj: Any) = listener.onRoomSwitched(obj)
        })
    }
}
