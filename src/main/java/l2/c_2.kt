package l2

import androidx.core.graphics.ColorUtils

/** AndroidX's colour helpers under the short name these importers use: f = calculateLuminance, p = setAlphaComponent. */
object c_2 {
    @JvmStatic
    fun f(color: Int): Double = ColorUtils.calculateLuminance(color)

    @JvmStatic
    fun p(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
