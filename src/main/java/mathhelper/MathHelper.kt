package mathhelper

/** Number helpers of the video cover page. */
object MathHelper {
    /** The value kept within min..max (min when max is below it). */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = if (max < min) min else value.coerceIn(min, max)
}
