package statusbar

import android.app.Activity
import android.graphics.Color

/** Sets a page's status bar up: drawn by the page, transparent, with dark or light icons. */
class SMStatusBarHandler private constructor() {

    fun setup(activity: Activity, darkIcons: Boolean) {
        StatusBarUtils.setup(activity.window, Color.TRANSPARENT, true, darkIcons, darkIcons)
    }

    companion object {
        private val handler by lazy { SMStatusBarHandler() }

        @JvmStatic
        fun getInstance(): SMStatusBarHandler = handler
    }
}
