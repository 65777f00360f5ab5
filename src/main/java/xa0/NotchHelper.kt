package xa0

import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Tells a callback the notch of a window (its display cutout's top) each time the window's insets come. */
object NotchHelper {
    @JvmStatic
    fun addListener(window: Window?, callback: NotchCallback) {
        val decor = window?.decorView ?: return
        ViewCompat.setOnApplyWindowInsetsListener(decor) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).top
            callback.onNotchChanged(top == 0, top, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }
}
