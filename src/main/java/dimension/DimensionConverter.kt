package dimension

import android.content.res.Resources
import kotlin.math.roundToInt

/** Sizes for layout params: dp turned to whole pixels, or pixels rounded. */
object DimensionConverter {
    fun roundPx(dp: Number): Int = (dp.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()

    fun roundFloatPx(px: Float): Int = px.roundToInt()

    fun roundToInt(px: Float): Int = roundFloatPx(px)
}
