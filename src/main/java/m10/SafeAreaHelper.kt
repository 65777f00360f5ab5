package m10

import android.graphics.Rect
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** The screen's safe area for the live stream: its height, and the insets for a screen mode and notch. */
object SafeAreaHelper {
    @JvmStatic
    fun getHeight(): Int = ScreenUtils.getScreenHeight()

    /** The top inset is the notch's top; the other sides have none. */
    @JvmStatic
    fun getInsets(screenMode: Int, notchTop: Int): Rect = Rect(0, notchTop, 0, 0)
}
