package com.lorrenia.ktvlib.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentManager
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.tourist.LoginGuard
import dialogs.DialogUtils

/** The party rooms' small helpers: the sign-in a room's action needs, the room's id panel, links. */
object PartyUtils {
    /** A guest must sign in first: the sign-in starts and true comes back; a signed-in user gets false. */
    @JvmStatic
    fun checkNeedLogin(context: Context?): Boolean {
        if (UserManager.isRealLogined()) return false
        context?.let { LoginGuard(it).checkLogin().subscribe({}, {}) }
        return true
    }

    /** The room's id in a panel, with a button that copies it. */
    @JvmStatic
    fun showRoomIdPanel(context: Context?, fm: FragmentManager?, roomId: Long) {
        context ?: return
        DialogUtils.createAlertDialog(context, null, roomId.toString(), context.getString(android.R.string.copy)) { _, _ ->
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(ClipData.newPlainText("room_id", roomId.toString()))
        }.show()
    }

    @JvmStatic
    fun openLink(context: Context?, url: String?) {
        DeeplinkRouter.openUrl(context, url)
    }

    /** A room of type 2: the app's own (official) rooms. */
    @JvmStatic
    fun isOfficialRoom(roomType: Int): Boolean = roomType == 2
}
