package roomui

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** The live room's notch height as its page last read it; the room's content starts below it (or below the status bar). */
object NotchHeightHolder {
    @JvmStatic
    var notchHeight: Int = 0
        private set

    @JvmStatic
    fun setNotchHeight(height: Int) {
        notchHeight = height
    }

    /** The top margin of the room's content: the notch's height, or the status bar's where it is taller. */
    @JvmStatic
    fun getTopMargin(context: Context): Int = maxOf(notchHeight, ScreenUtils.getStatusBarHeight(context))
}
