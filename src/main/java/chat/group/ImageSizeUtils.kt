package chat.group

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Rect
import kotlin.math.roundToInt

/**
 * Sizes in a chat: an image bubble keeps its picture's proportions with its longer side at most
 * MAX_IMAGE_DP and its shorter side at least MIN_IMAGE_DP; a voice bubble grows with the clip's
 * length (in milliseconds), up to a minute.
 */
object ImageSizeUtils {

    private const val MAX_IMAGE_DP = 180
    private const val MIN_IMAGE_DP = 60
    private const val MIN_VOICE_DP = 70
    private const val MAX_VOICE_DP = 200
    private const val MAX_VOICE_MS = 60_000L

    private fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()

    /** The bubble for a picture of width x height, at the origin. */
    @JvmStatic
    fun getScaledSize(width: Int, height: Int): Rect {
        val max = dp(MAX_IMAGE_DP)
        val min = dp(MIN_IMAGE_DP)
        if (width <= 0 || height <= 0) return Rect(0, 0, min, min)
        return if (width >= height) {
            Rect(0, 0, max, (max.toLong() * height / width).toInt().coerceIn(min, max))
        } else {
            Rect(0, 0, (max.toLong() * width / height).toInt().coerceIn(min, max), max)
        }
    }

    /** The bubble for the picture in a file, read from its bounds (the smallest bubble if it can't be read). */
    @JvmStatic
    fun getImageSize(path: String?): Rect {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (!path.isNullOrEmpty()) BitmapFactory.decodeFile(path, options)
        return getScaledSize(options.outWidth, options.outHeight)
    }

    @JvmStatic fun getDisplayRectBySize(width: Int, height: Int) = getScaledSize(width, height)
    @JvmStatic fun getRectBySize(width: Int, height: Int) = getScaledSize(width, height)
    @JvmStatic fun calcRect(width: Int, height: Int) = getScaledSize(width, height)
    @JvmStatic fun calculateBounds(width: Int, height: Int) = getScaledSize(width, height)
    @JvmStatic fun getScaledRect(width: Int, height: Int) = getScaledSize(width, height)
    @JvmStatic fun getDisplayRectByPath(path: String?) = getImageSize(path)
    @JvmStatic fun getRectByPath(path: String?) = getImageSize(path)
    @JvmStatic fun calcRectFromFile(path: String?) = getImageSize(path)

    /** A voice bubble's width for a clip of durationMs. */
    @JvmStatic
    fun getVoiceWidth(durationMs: Long): Int {
        val share = durationMs.coerceIn(0L, MAX_VOICE_MS).toFloat() / MAX_VOICE_MS
        return dp(MIN_VOICE_DP) + ((dp(MAX_VOICE_DP) - dp(MIN_VOICE_DP)) * share).roundToInt()
    }

    @JvmStatic fun voiceWidth(durationMs: Long) = getVoiceWidth(durationMs)
    @JvmStatic fun widthForDuration(durationMs: Long) = getVoiceWidth(durationMs)
}
