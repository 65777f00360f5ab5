package com.lorrenia.ktvlib

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean

/** The pages a party room's info dialog opens, by their links (no page of the first commit answers them yet). */
object RoomRouter {
    /** The editor of [room]'s info. */
    @JvmStatic
    fun startRoomEdit(context: Context, room: RoomBean?) {
        room ?: return
        DeeplinkRouter.openUrl(context, "sm://partyroomedit/?roomId=${room.id}")
    }

    /** A text editor titled [title] holding [text] (at most [maxLength] characters); its result comes back as [requestCode]. */
    @JvmStatic
    fun startEditText(
        fragment: Fragment, requestCode: Int, title: String?, text: String?, maxLength: Int, hint: String?,
        multiLine: Boolean, allowEmpty: Boolean
    ) {
        val url = "sm://edittext/?title=${Uri.encode(title.orEmpty())}&text=${Uri.encode(text.orEmpty())}&max=$maxLength"
        DeeplinkRouter.openUrl(fragment.activity, url, requestCode)
    }

    /** The room's broadcasters ([type] the list's kind). */
    @JvmStatic
    fun startBroadcasterList(context: Context, extra: RoomExtraBean, type: String) {
        DeeplinkRouter.openUrl(context, "sm://partyroommembers/?roomId=${extra.room.id}&type=$type")
    }

    /** The room's members of [type] (co-owners, admins); [manage] lets the user manage them. */
    @JvmStatic
    fun startMemberList(context: Context, extra: RoomExtraBean, type: String, manage: Boolean) {
        DeeplinkRouter.openUrl(context, "sm://partyroommembers/?roomId=${extra.room.id}&type=$type&manage=$manage")
    }
}
