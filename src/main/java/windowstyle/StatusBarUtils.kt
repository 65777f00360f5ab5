/*
 * Sizes a dialog window to the given width with content height, replaces its background when one
 * is given, sets or clears the dim behind it, and optionally turns on keyboard resizing and
 * outside-touch watching.
 */
package windowstyle

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/** Styles a dialog's window as a sheet: its width, its background, the dim behind and soft-input handling. */
object StatusBarUtils {
    @JvmStatic
    fun applyStyle(window: Window?, width: Int, dimBehind: Boolean, adjustResize: Boolean, cancelOutside: Boolean, background: Drawable?) {
        // A null window is ignored, so the call can be made before a dialog has a window.
        if (window == null) return
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        background?.let { window.setBackgroundDrawable(it) }
        if (dimBehind) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        if (adjustResize) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // A false adjustResize or cancelOutside leaves the window's current setting as it is; only
        // the dim flag is both added and cleared.
        if (cancelOutside) window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
    }
}
