package z10

import android.content.Context

/** The notch over the live card's stream: its top as the window last told it, and its height (the status bar's). */
object PublishViewModel {
    private var notchTop = 0

    @JvmStatic
    fun getNotchTop(): Int = notchTop

    @JvmStatic
    fun setNotchTop(top: Int) {
        notchTop = top
    }

    @JvmStatic
    fun getNotchHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
