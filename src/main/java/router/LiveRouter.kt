package router

import android.app.Activity
import android.content.Context
import app.deeplink.DeeplinkRouter
import chatnav.ChatNavigator
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.reported.ReportHelper

/** The pages the live room's lists (admins, ranks) open for a user: the report page, the profile and the chat. */
object LiveRouter {
    /** The song search of the live room (scene 18, as its song picker's search button opens it), to add songs to its list. */
    @JvmStatic
    fun openPage(activity: Activity) = lk0.IntentFactory.launch(activity, 18, "liveroom")

    /** Reports the user [userId] (the report page's type 2: a user); needs an activity. */
    @JvmStatic
    fun openReport(context: Context?, userId: String) {
        (context as? Activity)?.let { ReportHelper.openReport(it, 2, userId) }
    }

    /** The profile of [userId]; [logRecordBean] says which page opened it. */
    @JvmStatic
    @JvmOverloads
    fun openProfile(context: Context?, userId: String, logRecordBean: LogRecordBean? = null) {
        DeeplinkRouter.openUserProfile(context, userId)
    }

    /** The private chat with [userId]. */
    @JvmStatic
    fun openChat(context: Context?, userId: String) {
        context?.let { ChatNavigator.openChat(it, userId) }
    }
}
