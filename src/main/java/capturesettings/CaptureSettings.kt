package capturesettings

import preference.AnalyticsTracker

/** The capture page's once-only tips, kept on the device: the group guide and the placeholder tip. */
object CaptureSettings : AnalyticsTracker("capture_settings") {
    fun isGroupGuideShown(): Boolean = getBoolean("group_guide_shown", false)

    fun setGroupGuideShown(shown: Boolean) {
        putBoolean("group_guide_shown", shown)
    }

    fun isShowPlaceholderTip(): Boolean = getBoolean("show_placeholder_tip", true)

    fun setShowPlaceholderTip(show: Boolean) {
        putBoolean("show_placeholder_tip", show)
    }
}
