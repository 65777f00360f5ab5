package launcher

import analytics.AnalyticsTracker

/** Steps taken around opening other screens: what the user starts is logged here. */
object ActivityLauncher {
    /** The user chose to take a new photo for the avatar. */
    @JvmStatic
    fun logCoverChange() {
        AnalyticsTracker.getTracker().logClick("profile", "change_avatar_camera", "profile", null)
    }
}
