package com.lorrenia.ktvlib.utils

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** The room pages' dialog checks. */
object AlertDialogHelper {
    /** A guest (not signed in) takes no game seat. */
    @JvmStatic
    fun canGuestJoinSeat(): Boolean = false

    /** The signed-in user may take [user] off a game seat: a manager of the room, and not the user's own. */
    @JvmStatic
    fun canKickUser(user: com.lorrenia.quasato.online.smgateway.bean.UserInfo): Boolean =
        app.AppHolder.getRoomManager().isManager() && user.uid != com.lorrenia.quasato.online.utils.NotifyUtils.getSelfUid()

    /** A dialog page of the screen is showing (the seat page ignores seat taps then). */
    @JvmStatic
    fun isDialogShowing(context: Context?): Boolean =
        (context as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .any { it is DialogFragment && it.dialog?.isShowing == true }
}
