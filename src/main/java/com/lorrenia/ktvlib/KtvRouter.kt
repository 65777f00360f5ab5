package com.lorrenia.ktvlib

import android.content.Context
import android.content.Intent
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.reported.NewReportActivity
import util.UserIdUtils

/** The pages a party room's user card opens: the user's profile, a private chat with them, their report. */
object KtvRouter {
    /** The report of user [targetUid] from room [roomId] ([source]: the page it is made from). */
    @JvmStatic
    fun openReport(context: Context, roomId: Long, reportedUid: String?, targetUid: String?, msgUuid: String?, source: String, canAccept: Boolean) {
        context.startActivity(Intent(context, NewReportActivity::class.java).putExtra("id", targetUid).putExtra("sm_type", source))
    }

    @JvmStatic
    fun openUserHome(context: Context, userId: String?, log: LogRecordBean) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    @JvmStatic
    fun openProfile(context: Context, userId: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    /** A private chat (chat type 1) with the user. */
    @JvmStatic
    fun openPrivateChat(context: Context, userId: String?) {
        if (!userId.isNullOrEmpty()) DeeplinkRouter.openUrl(context, DeepLinks.getChatUrl(1, UserIdUtils.toImId(userId)))
    }
}
