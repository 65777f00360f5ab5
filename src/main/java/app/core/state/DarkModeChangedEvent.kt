/*
 * Turns a configuration change into a night-mode event on the default EventBus:
 * updateFromConfiguration masks uiMode's night bits and posts a new event carrying isDark.
 */
package app.core.state

import android.content.res.Configuration
import android.os.Build
import fz.EventBus

class DarkModeChangedEvent(private var isDark: Boolean) {

    private fun postToBus() {
        EventBus.getDefault().post(this)
    }

    companion object {

        fun updateFromConfiguration(newConfig: Configuration) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) return

            // Below API O_MR1 nothing is posted, and UI_MODE_NIGHT_UNDEFINED matches neither
            // branch, so it posts nothing too.
            when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> DarkModeChangedEvent(isDark = false).postToBus()
                Configuration.UI_MODE_NIGHT_YES -> DarkModeChangedEvent(isDark = true).postToBus()
            }
        }

    }

}
