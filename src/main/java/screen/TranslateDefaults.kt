package screen

import android.view.Window
import android.view.WindowManager

/** The screen settings of a page's window. */
object TranslateDefaults {
    /** Keeps the screen on while [keep] (a card playing), else lets it sleep. */
    @JvmStatic
    fun keepScreenOn(window: Window, keep: Boolean) {
        if (keep) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
