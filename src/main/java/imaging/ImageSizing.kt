package imaging

import android.content.Context
import com.bumptech.glide.load.Option
import com.lorrenia.quasato.core.toolkit.App

/**
 * Sizes of the feed's cover images: a cover is as wide as one column of the screen (two columns
 * by default) and square. The Glide options carry the asked size with a request.
 */
object ImageSizing {
    private const val DEFAULT_COLUMNS = 2

    private val WIDTH = Option.memory("imaging.ImageSizing.width", 0)
    private val HEIGHT = Option.memory("imaging.ImageSizing.height", 0)
    private val SIZE_ENABLED = Option.memory("imaging.ImageSizing.sizeEnabled", false)
    private val IS_PNG = Option.memory("imaging.ImageSizing.isPng", false)
    private val CORNER_RADIUS = Option.memory("imaging.ImageSizing.cornerRadius", 0)

    /** The width in px of one of [columns] columns across the screen. */
    @JvmStatic
    fun getImageWidth(context: Context, columns: Int): Int =
        context.resources.displayMetrics.widthPixels / columns.coerceAtLeast(1)

    /** A square cover's height in a grid of [columns]. */
    @JvmStatic
    fun targetHeight(context: Context, columns: Int): Int = getImageWidth(context, columns)

    @JvmStatic
    fun measureCoverSize(context: Context, columns: Int): Int = getImageWidth(context, columns)

    /** The width of a cover in the two-column feed. */
    @JvmStatic
    fun targetWidth(): Int = getImageWidth(App.INSTANCE, DEFAULT_COLUMNS)

    @JvmStatic
    fun getDefaultCoverSize(): Int = targetWidth()

    @JvmStatic
    fun widthOption(): Option<Int> = WIDTH

    @JvmStatic
    fun heightOption(): Option<Int> = HEIGHT

    @JvmStatic
    fun sizeEnabledOption(): Option<Boolean> = SIZE_ENABLED

    /** Whether the image is a PNG (kept with its alpha). */
    @JvmStatic
    fun isPngOption(): Option<Boolean> = IS_PNG

    /** The rounded corners' radius in px that a cover is asked with. */
    @JvmStatic
    fun cornerRadiusOption(): Option<Int> = CORNER_RADIUS

    /** [dp] in px on this screen. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)

    /** The asked width, as [sizeFor] gives it. */
    @JvmStatic
    fun sizeOption(): Option<Int> = WIDTH

    /** The width of one of [count] images side by side across the screen. */
    @JvmStatic
    fun sizeFor(context: Context, count: Int): Int = getImageWidth(context, count)
}
