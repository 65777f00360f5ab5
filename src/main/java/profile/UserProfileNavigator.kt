package profile

import android.content.Context
import app.deeplink.DeeplinkRouter

/** Opens a user's profile, or a link, from a live room. */
object UserProfileNavigator {
    @JvmStatic
    fun openUserHome(context: Context?, uid: String?) = DeeplinkRouter.openUserProfile(context, uid)

    @JvmStatic
    fun openUserDetail(context: Context?, uid: String?) = DeeplinkRouter.openUserProfile(context, uid)

    @JvmStatic
    fun openUrl(context: Context?, url: String?, extra: Map<String, Any?>?) = DeeplinkRouter.openUrl(context, url, extra = extra)
}
