package stack

import com.lorrenia.quasato.core.toolkit.ToastUtils
import config.ClickThrottle

/** What the profile's name row shows, as the app's mode decides it. */
object ActivityStack {

    /** The profile's labels (levels, VIP, badges) are hidden while the restricted mode is on. */
    @JvmStatic
    fun shouldHideLabels(): Boolean = ClickThrottle.isEnabled()

    @JvmStatic
    fun getInstance(): ActivityStack = this

    /** In the restricted mode a restricted entry says so ([tipRes]) and does nothing: true then. */
    fun isRestricted(tipRes: Int): Boolean {
        if (!ClickThrottle.isEnabled()) return false
        ToastUtils.show(tipRes)
        return true
    }
}
