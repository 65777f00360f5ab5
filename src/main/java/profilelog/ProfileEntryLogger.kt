package profilelog

import analytics.AnalyticsTracker

/** Logs the taps that open a user's profile from a page: on the avatar, or on the name. */
object ProfileEntryLogger {
    @JvmStatic
    fun logAvatarClick(params: Map<String, Any?>?, pageName: String?, sourceName: String?, userId: String?) =
        log("avatar", params, pageName, sourceName, userId)

    @JvmStatic
    fun logProfileClick(params: Map<String, Any?>?, userId: String?, pageName: String?, sourceName: String?) =
        log("user_name", params, pageName, sourceName, userId)

    private fun log(action: String, params: Map<String, Any?>?, pageName: String?, sourceName: String?, userId: String?) {
        val map = HashMap<String, Any?>(params ?: emptyMap())
        map["user_id"] = userId
        AnalyticsTracker.getInstance().logClick(pageName, action, sourceName, map)
    }
}
