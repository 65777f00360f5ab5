package notch

import android.os.Build
import android.view.Window
import com.lorrenia.quasato.core.toolkit.ScreenUtils

/** Reads a window's notch once its view is laid out and tells the listener (no notch: a top inset of 0). */
object FriendRelationFormatter {
    @JvmStatic
    fun observe(window: Window?, listener: NotchListener) {
        val decor = window?.decorView ?: return
        decor.post {
            val top = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                decor.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
            } else 0
            listener.onNotchInfo(false, top, ScreenUtils.getStatusBarHeight(decor.context))
        }
    }
}
