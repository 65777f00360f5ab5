package floatwindow

import android.view.View
import android.view.ViewGroup

/**
 * The app's floating windows laid over its screens: a view shown here is taken off again by the
 * back key before the screen below handles it.
 */
object FloatWindowManager {
    private val shown = ArrayList<View>()

    @JvmStatic
    fun show(parent: ViewGroup, view: View) {
        parent.addView(view)
        shown.add(view)
    }

    @JvmStatic
    fun hide(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        shown.remove(view)
    }

    @JvmStatic
    fun isShowing(): Boolean = shown.isNotEmpty()

    /** Hides the newest float window; false when none is shown. */
    @JvmStatic
    fun handleBackPressed(): Boolean {
        val last = shown.lastOrNull() ?: return false
        hide(last)
        return true
    }
}
