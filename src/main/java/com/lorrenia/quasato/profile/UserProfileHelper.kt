package com.lorrenia.quasato.profile

import account.AccountManager2
import analytics.AnalyticsTracker

/**
 * Whether the profile pages show the signed-in user's own profile or another user's (set as a rank page opens), and the
 * rank page's recording rows' events, which carry it.
 */
object UserProfileHelper {

    private var viewingOwnProfile = false

    @JvmStatic
    fun setViewingOwnProfile(own: Boolean) {
        viewingOwnProfile = own
    }

    @JvmStatic
    fun logRecordingShow() = AnalyticsTracker.getInstance().logShow("ranking_records", "recording", AccountManager2.getInstance().getSource(), params())

    @JvmStatic
    fun logRecordingClick() = AnalyticsTracker.getInstance().logClick("ranking_records", "recording", AccountManager2.getInstance().getSource(), params())

    private fun params(): Map<String, Any> = mapOf("is_self" to viewingOwnProfile)
}
