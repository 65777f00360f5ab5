package insets

import android.content.res.Resources
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** The window insets a view is laid out under (status bar, cut-outs, navigation bar). */
object WindowInsetsUtils {
    /** When set, bars that pad themselves under the status bar keep their padding. */
    @JvmStatic
    var paddingDisabled = false

    @JvmStatic
    fun isPaddingDisabled(): Boolean = paddingDisabled

    private fun bars(view: View) = ViewCompat.getRootWindowInsets(view)
        ?.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

    @JvmStatic
    fun hasTopInset(view: View): Boolean = bars(view) != null

    @JvmStatic
    fun getTopInset(view: View): Int = bars(view)?.top ?: 0

    @JvmStatic
    fun getLeftInset(view: View): Int = bars(view)?.left ?: 0

    @JvmStatic
    fun getRightInset(view: View): Int = bars(view)?.right ?: 0

    @JvmStatic
    fun getBottomInset(view: View): Int = bars(view)?.bottom ?: 0

    /** The system's status bar height, from its dimension resource (0 if it has none). */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
