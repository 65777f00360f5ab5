package l2

import androidx.core.graphics.ColorUtils

/** AndroidX's colour helpers under the short name these importers use: f = calculateLuminance. */
object c_2 {
    @JvmStatic
    fun f(color: Int): Double = ColorUtils.calculateLuminance(color)
}
