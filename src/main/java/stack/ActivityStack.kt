package stack

import config.ClickThrottle

/** What the profile's name row shows, as the app's mode decides it. */
object ActivityStack {

    /** The profile's labels (levels, VIP, badges) are hidden while the restricted mode is on. */
    @JvmStatic
    fun shouldHideLabels(): Boolean = ClickThrottle.isEnabled()
}
